/*
 * Subclass adds nothing; all behaviour comes from LeduWXEntryActivity.
 */
package com.prirora.bsyyc.wxapi;

import com.tormetra.android.ledu.gamesdk.wxapi.LeduWXEntryActivity;

public class WXEntryActivity extends LeduWXEntryActivity
{

}
