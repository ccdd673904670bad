// Stand-in for the Tencent GDT ad SDK's constants: the charset its plugin files are written in.
package com.qq.e.comm.plugin.constants;

public class Constants {
    public static final String CHARSET = "UTF-8";
}
