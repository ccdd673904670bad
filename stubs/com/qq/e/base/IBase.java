// Stand-in for the GDT ad SDK's IBase (com.qq.e.base.IBase): the marker of the SDK's own activities.
package com.qq.e.base;

public interface IBase {
}
