package app.assets.ui.dialog;

/** A dialog that a service offers to the pay facade (ConfigFetcher.showApproveCommonDialog). */
public interface CommonDialog {
    void showDialog();
}
