package app.assets.zip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class IntentUtils {

	public static void openFile(Context context, File mFile) {
		if (mFile != null) {
			Uri uri;
			String type;
			Intent intent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				String action = StringDecoder2.decode(new byte[]{}, 180);
				intent = new Intent(action);
				// setFlags replaces every flag, so NEW_TASK is added afterwards with addFlags to
				// keep the read grant.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				String authority = context.getPackageName() + StringDecoder.decode(new byte[]{}, 78);
				// FileProvider throws IllegalArgumentException if the file lies outside the paths
				// configured for this authority.
				uri = FileProvider.getUriForFile(context, authority, mFile);
				type = StringDecoder2.decode(new byte[]{}, 10);
			} else {
				String action = StringDecoder.decode(new byte[]{}, 238);
				intent = new Intent(action);
				uri = Uri.fromFile(mFile);
				type = StringDecoder.decode(new byte[]{}, 49);
			}
			intent.setDataAndType(uri, type);
			// NEW_TASK lets a non-Activity context start the activity. No handler throws
			// ActivityNotFoundException, which is not caught here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
