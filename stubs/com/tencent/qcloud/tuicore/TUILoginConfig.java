// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in; only the members the app calls.
package com.tencent.qcloud.tuicore;

public class TUILoginConfig {
}
