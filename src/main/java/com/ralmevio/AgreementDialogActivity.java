/*
 * Shows a consent dialog as an activity and turns its button taps into accept or reset calls on
 * ConsentController, sometimes through a confirmation dialog first. onCreate builds the layout,
 * picks warning lines and an age-rating image from AppConfig, and fills a text whose clickable
 * ranges come from createSpannableString; tapping those ranges fires AdConfig requests and
 * StatsReporter events. In onClick, the button tags 1, 2 and 3 pick the branch. The result code
 * from getAgreementFlag then decides whether closing calls closeDialog directly or goes through
 * showCancelDialog. Every exit ends in finish(), either after accept plus notifyDone or after
 * reset plus close on the controller's session.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tz.csyxdj.mig.R;

import base.app.activity.BaseActivity;

import app.api.signed.AdConfig;
import app.config2.AppConfig;
import ad.bridge.host.StatsReporter;
import app.assets.zip.DeviceUtils;
import app.assets.zip.Log2;
import sdk.dialog.ConsentController;
import sdk.dialog.widget.SizedDialog;
import sdk.strings.codec.impl.decoder.StringDecoder;
import sdk.strings.codec.impl.decoder.StringDecoder2;

public class AgreementDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned anew on each showCancelDialog call and read by that dialog's own listeners, which
     * cancel it.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Set in onCreate. showCancelDialog hides it and the dialog's non-leaving buttons show it
     * again, so showCancelDialog must not run before onCreate.
     */
    private View rootView = null;
    /**
     * Holds the age type from AppConfig. It picks the tips drawable in onCreate and is passed to
     * getLinkUrl when the tips image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent with a default of 0. The link spans read it at click time and
     * pass it to every AdConfig request.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 5);
    private ImageView ageAppropriateTips;

    /**
     * This is the decline exit, the counterpart of the accept branch in onClick. The controller is
     * reset, and its session is closed only when one exists.
     */
    private void closeDialog() {
        ConsentController.getController(this).reset();
        ConsentController byteDecoder = ConsentController.getController(this);

        if (byteDecoder.session != null) {
            ConsentController.getController(this).session.close();
        }
        finish();
    }

    /**
     * The message is always the type 1 span text. str2 and str3 label the two buttons, and a null
     * listener leaves its view with no click handler.
     */
    private Dialog createMyDialog(Context context, String str, String str2, String str3, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {
        Dialog sizedDialog = new SizedDialog(context, 330.0f, -2.0f, R.layout.nv, R.style.u34);

        sizedDialog.setContentView(R.layout.nv);

        TextView textView = (TextView) sizedDialog.findViewById(R.id.gz7);

        Button button = (Button) sizedDialog.findViewById(R.id.he2);

        Button button2 = (Button) sizedDialog.findViewById(R.id.c1p);

        // The third listener goes on this image. In showCancelDialog it only dismisses the dialog
        // and shows the main content again.
        ImageView appCompatImageView = (AppCompatImageView) sizedDialog.findViewById(R.id.fmn);

        // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        button.setText(str2);
        button2.setText(str3);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        if (onClickListener2 != null) {
            button2.setOnClickListener(onClickListener2);
        }
        if (onClickListener3 != null) {
            appCompatImageView.setOnClickListener(onClickListener3);
        }

        return sizedDialog;
    }

    // The colours are hidden strings: one that decodes to nothing leaves the text in the colour it has.
    private static int parseColor(String color, int current) {
        // A non-empty value must be in a format Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException.
        return TextUtils.isEmpty(color) ? current : Color.parseColor(color);
    }

    /**
     * Returns the agreement text with coloured and clickable ranges. Type 0 is used for the main
     * screen and type 1 for the confirmation dialog. The ranges are fixed offsets, so each
     * resource string must be at least as long as its last range end, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int mContentType) {
        // A throwaway TextView gives the theme's default text colour, which is the fallback when a
        // decoded colour is empty.
        int textColor = new TextView(this).getCurrentTextColor();
        String region = AppConfig.getInstance().getRegion();
        // Whether the region is empty picks the text resource. It also decides whether a third
        // range is coloured and made clickable further down.
        String string = TextUtils.isEmpty(region) ? getResources().getString(R.string.rtz) : getResources().getString(R.string.unk);
        int userAgreenemtStart = 14;
        int userAgreementLen = 6;
        int userindex = 0;
        int servicecontentstart = 21;
        int servicecontentEnd = 8;
        // Example for type 1: the first link covers 2 to 6, the second 7 to 11 and the service
        // range 12 to 18. For type 0 these are 7 to 13, 14 to 20 and 21 to 29. servicecontentEnd
        // is used as a length, not an end offset.
        if (mContentType == 1) {
            userindex = 2;
            string = TextUtils.isEmpty(region) ? getResources().getString(R.string.c78) : getResources().getString(R.string.g2d);
            servicecontentstart = 12;
            servicecontentEnd = 6;
            userAgreenemtStart = 7;
            userAgreementLen = 4;
        } else {
            userindex = 7;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);

        // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. With no region, only the two link ranges get a
        // colour.
        if (TextUtils.isEmpty(region)) {

            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 160), textColor)), userindex, userindex + userAgreementLen, 34);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 144), textColor)), userAgreenemtStart, userAgreenemtStart + userAgreementLen, 34);
        } else {

            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 93), textColor)), userindex, userindex + userAgreementLen, 34);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 123), textColor)), userAgreenemtStart, userAgreenemtStart + userAgreementLen, 34);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder2.decode(new byte[]{}, 187), textColor)), servicecontentstart, servicecontentstart + servicecontentEnd, 34);
        }

        // The first link reports an event and then asks AdConfig for a banner. updateDrawState
        // replaces the link colour, or keeps the paint's colour when the decoded value is empty,
        // and turns off the underline.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 179));

                AdConfig.obtainFetched().requestBanner(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(parseColor(StringDecoder.decode(new byte[]{}, 53), textPaint.getColor()));
                textPaint.setUnderlineText(false);
            }
        }, userindex, userindex + userAgreementLen, 0);

        // This span's end is also computed from userAgreementLen, so both link ranges always have
        // the same length.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AdConfig.obtainFetched().requestNative(AgreementDialogActivity.this, companyIndex);
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 46));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(parseColor(StringDecoder2.decode(new byte[]{}, 118), textPaint.getColor()));
                textPaint.setUnderlineText(false);
            }
        }, userAgreenemtStart, userAgreenemtStart + userAgreementLen, 0);

        // The third clickable range exists only when a region is set, matching the resource text
        // chosen for that case.
        if (!TextUtils.isEmpty(region)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    AdConfig.obtainFetched().requestFullScreen(AgreementDialogActivity.this, companyIndex);

                    StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 16));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(parseColor(StringDecoder.decode(new byte[]{}, 87), textPaint.getColor()));
                    textPaint.setUnderlineText(false);
                }
            }, servicecontentstart, servicecontentstart + servicecontentEnd, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * A result code of -1 is treated as 6. So a missing code shows the negative button, sends both
     * close paths into showCancelDialog, and makes that dialog's second button leave through
     * closeDialog.
     */
    private int getAgreementFlag() {
        int resultCode = AdConfig.obtainFetched().getResultCode();
        return resultCode == -1 ? 6 : resultCode;
    }

    /**
     * Shows the confirmation dialog over the main content. Its first button accepts and finishes.
     * Its second button declines or returns depending on agreementFlag. Its image just returns to
     * the main dialog.
     */
    private void showCancelDialog(final int agreementFlag) {
        StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 25));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.dlt), getString(R.string.m5r), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 113));
                AgreementDialogActivity.this.cancelDialog.cancel();
                ConsentController.getController(AgreementDialogActivity.this).accept();

                if (ConsentController.getController(AgreementDialogActivity.this).session != null) {
                    ConsentController.getController(AgreementDialogActivity.this).session.notifyDone();
                }
                AgreementDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 250));
                // Flags 3 and 6 decline at once. For 2 or 5 the user is sent back to the main
                // dialog instead.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    AgreementDialogActivity.this.closeDialog();
                    return;
                }
                AgreementDialogActivity.this.cancelDialog.cancel();
                // 0 is View.VISIBLE, which restores the content hidden when this dialog opened.
                AgreementDialogActivity.this.rootView.setVisibility(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 12));
                AgreementDialogActivity.this.cancelDialog.cancel();
                AgreementDialogActivity.this.rootView.setVisibility(0);
            }
        });
        // Back presses and outside touches cannot dismiss the dialog, so only its three views can
        // end it.
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        // The main content is hidden after show(), so only the confirmation dialog is visible.
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons carry Integer tags. The tips image has none, so it falls through
        // to the id check.
        if (view.getTag() != null) {
            int intValue = ((Integer) view.getTag()).intValue();
            // Tag 1 is the close button. Flags 2, 3, 5 and 6 ask for confirmation first, and any
            // other flag declines directly.
            if (intValue == 1) {
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 127));
                int agreementFlag = getAgreementFlag();
                if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                } else {
                    closeDialog();
                }
            } else if (intValue == 2) {
                // Tag 2 is the positive button. It accepts without any confirmation.
                StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 61));
                ConsentController.getController(this).accept();

                if (ConsentController.getController(this).session != null) {
                    ConsentController.getController(this).session.notifyDone();
                }
                finish();
            } else if (intValue == 3) {
                // Tag 3 is the negative button, which is visible only for flags 4 to 6. Here only
                // 5 and 6 lead to confirmation, so flag 4 declines directly.
                StatsReporter.reportSelf(StringDecoder.decode(new byte[]{}, 79));
                int agreementFlag2 = getAgreementFlag();
                if (agreementFlag2 == 5 || agreementFlag2 == 6) {
                    showCancelDialog(agreementFlag2);
                } else {
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.xj4) {
            // An empty link from AppConfig makes the tap do nothing.
            String linkUrl = AppConfig.getInstance().getLinkUrl(this, this.flag);
            if (!TextUtils.isEmpty(linkUrl)) {
                AppConfig.getInstance().openLink(this, linkUrl);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When the target SDK is at least 28 and the device runs API 26 or 27, the orientation is
        // left unset and only a debug line is written.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {

            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 228));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        }

        // The activity is handed to AppConfig before super.onCreate runs.
        AppConfig.getInstance().setActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.sho);
        this.rootView = findViewById(R.id.amc);
        // MATCH_PARENT width, WRAP_CONTENT height, centred with gravity 17 (Gravity.CENTER).
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);

        TextView textView = (TextView) findViewById(R.id.ds6);
        TextView textView2 = (TextView) findViewById(R.id.zuf);
        TextView textView3 = (TextView) findViewById(R.id.kno);
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        String[] warnings = AppConfig.getInstance().getWarnings();
        if (warnings != null && warnings.length > 0) {

            // Each warning entry is matched against three decoded substrings, and one entry can
            // reveal several views. A non-empty array with no matches leaves all three views
            // hidden.
            for (int i = 0; i < AppConfig.getInstance().getWarnings().length; i++) {
                String str = AppConfig.getInstance().getWarnings()[i];
                if (str.contains(StringDecoder.decode(new byte[]{}, 16))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.v6s) + getResources().getString(R.string.htf));
                }
                if (str.contains(StringDecoder.decode(new byte[]{}, 225))) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.tng) + getResources().getString(R.string.xlj));
                }
                if (str.contains(StringDecoder.decode(new byte[]{}, 183))) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(getResources().getString(R.string.f2c) + getResources().getString(R.string.m9q));
                }
            }
        } else {

            // A null or empty warnings array shows this line by default.
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getResources().getString(R.string.v6s) + getResources().getString(R.string.htf));
        }
        // Read before the spans are built; the spans read the field again at click time.
        this.companyIndex = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 196), 0);
        TextView textView4 = (TextView) findViewById(R.id.m5q);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());

        textView4.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.lxh);
        // These tag values are the ones onClick uses to tell the buttons apart.
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.jni);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.yb3);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.xj4);
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 235) + AppConfig.getInstance().getAgeType());
        this.flag = AppConfig.getInstance().getAgeType();

        // Age types 1 to 3 each show their own rating image, and any other value hides the image.
        switch (this.flag) {
            case 1:

                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.dr7));
                break;
            case 2:
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.o7l));

                break;
            case 3:
                this.ageAppropriateTips.setVisibility(View.VISIBLE);
                this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jv6));
                break;
            default:
                this.ageAppropriateTips.setVisibility(View.GONE);

                break;
        }

        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        int agreementFlag = getAgreementFlag();
        // The negative button is shown only for result codes 4, 5 and 6, with -1 counting as 6.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.reportSelf(StringDecoder2.decode(new byte[]{}, 26));
    }

    // The back key is swallowed so the dialog can only be left through its buttons.
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key codes other than 4 are passed on to the superclass handling.
        return i == 4 || super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false marks touches that reach the activity itself as not handled.
        return false;
    }
}
