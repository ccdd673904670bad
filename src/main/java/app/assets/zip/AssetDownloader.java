package app.assets.zip;

// Log tag of the asset kit's network helpers (NtpClient)
public class AssetDownloader {
    public static String TAG = "AssetDownloader";
}
