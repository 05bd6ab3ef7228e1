/*
 * Reuses LeduWXPayEntryActivity unchanged, placing it in this package's wxapi path.
 */
package com.prirora.bsyyc.wxapi;

import com.tormetra.android.ledu.gamesdk.wxapi.LeduWXPayEntryActivity;

public class WXPayEntryActivity extends LeduWXPayEntryActivity
{

}
