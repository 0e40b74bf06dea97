// Stand-in for Tencent X5's VideoActivity (com.tencent.smtt.sdk): a plain Activity, since the
// X5 player it would host is never available (see TbsVideo).
package com.tencent.smtt.sdk;

import android.app.Activity;

public class VideoActivity extends Activity {
}
