package app.sdk.base.common.data;

import app.assets.ui.dialog.CommonDialog;
import app.sdk.base.common.data.service.AuthHandler;

/** The services that parts of the app reach without knowing who provides them. */
public class DataCenter {
    public static AuthHandler authHandler;
    public static CommonDialog commonDialog;
}
