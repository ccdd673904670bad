// Stand-in for the marker interface com.qq.e.base.IInApp of the Tencent GDT ad SDK, which the game activity
// implements so that the SDK treats it as an in-app page. It has no members.
package com.qq.e.base;

public interface IInApp {
}
