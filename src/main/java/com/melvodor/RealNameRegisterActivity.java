/*
 * Collects a real-name registration form and submits it through StatsClient. onCreate inflates the
 * layout, binds the views and creates the shared handler before wiring listeners, because the
 * watchers and the submit callback post delayed runnables on that handler. Three text watchers
 * check the name, the password confirmation and the ID number as the user types, and the ID
 * watcher also stores the validator's verdict in verifiedIdNumber, which submitRegistration reads
 * later. Both image buttons require the agreement checkbox: when it is unticked, a dialog either
 * leaves the screen as it is or ticks the box and carries on. A successful submission passes the
 * name to ToastActivity's registerListener and closes the screen.
 */
package com.melvodor;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.csyxdj.mig.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import ad.bridge.host.AdSdkBridge;
import app.stats.upload.IdCardValidator;
import app.stats.upload.StatsClient;
import app.stats.upload.ToastActivity;

public class RealNameRegisterActivity extends ToastActivity {
    /**
     * Log tag used by the name watcher, decoded once per instance.
     */
    public String tag = StringDecoder2.decode(new byte[]{}, 236);
    public ImageView backButton;
    public EditText nameEditText;
    public EditText passwordEditText;
    public EditText confirmPasswordEditText;
    public EditText phoneEditText;
    public EditText idNumberEditText;
    public ImageView registerButton;
    public TextView agreementText;
    public CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm);
        initializeViews();
        // Created before the listeners are attached, so any text change they see has a handler to
        // post to.
        handler = new Handler();
        setupListeners();
    }

    /**
     * Binds each field to its view in the icm layout; each cast assumes the widget in the layout
     * has that type.
     */
    private void initializeViews() {
        backButton = (ImageView) findViewById(R.id.gfp);
        nameEditText = (EditText) findViewById(R.id.fzg);
        passwordEditText = (EditText) findViewById(R.id.oyq);
        confirmPasswordEditText = (EditText) findViewById(R.id.drb);
        phoneEditText = (EditText) findViewById(R.id.hyr);
        idNumberEditText = (EditText) findViewById(R.id.yqp);
        registerButton = (ImageView) findViewById(R.id.tv_realname_register);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreeCheckBox = (CheckBox) findViewById(R.id.aki);
    }

    // Input hints are shown only after typing has paused for three seconds.
    public final void setupListeners() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(tag, StringDecoder.decode(new byte[]{}, 195) + s.toString().trim());
                // Cancelling first means only the hint from the latest edit can fire, and an
                // acceptable name leaves no hint pending.
                handler.removeCallbacks(firstToast);
                // Only a trimmed name that lacks this decoded string schedules firstToast.
                if (!s.toString().trim().contains(StringDecoder2.decode(new byte[]{}, 65))) {
                    handler.postDelayed(firstToast, 3000);
                }
            }
        });

        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(secondToast);
                // Compares the raw, untrimmed texts, so even one extra trailing space schedules
                // secondToast.
                if (!getPasswordEditText(RealNameRegisterActivity.this).getText().toString().equals(s.toString())) {
                    handler.postDelayed(secondToast, 3000);
                }
            }
        });

        idNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(messageToast);
                // The verdict is stored even when no hint is scheduled, so submitRegistration
                // judges the ID by its latest edit.
                verifiedIdNumber = IdCardValidator.validateIdNumber(s.toString().trim());
                // Any verdict other than this decoded value schedules messageToast three seconds
                // later.
                if (!verifiedIdNumber.equals(StringDecoder.decode(new byte[]{}, 172))) {
                    handler.postDelayed(messageToast, 3000);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped button from transparent to opaque over 300 ms as press
                // feedback; it runs alongside the click handling, not before it.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (!getAgreeCheckBox(RealNameRegisterActivity.this).isChecked()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RealNameRegisterActivity.this);
                    // The dialog cannot be cancelled, so a back press or an outside tap does not
                    // close it; the neutral button closes it and keeps this screen open.
                    builder.setTitle(StringDecoder2.decode(new byte[]{}, 42))
                            .setMessage(StringDecoder.decode(new byte[]{}, 18))
                            .setCancelable(false)
                            .setNeutralButton(StringDecoder.decode(new byte[]{}, 1), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(StringDecoder2.decode(new byte[]{}, 189), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Ticks the box before leaving, so the box shows as agreed.
                                    getAgreeCheckBox(RealNameRegisterActivity.this).setChecked(true);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                } else {
                    // With the box already ticked, the screen closes without a dialog.
                    finish();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (!getAgreeCheckBox(RealNameRegisterActivity.this).isChecked()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RealNameRegisterActivity.this);
                    // Same dialog pattern as the back button, but the positive choice submits the
                    // form instead of closing the screen.
                    builder.setTitle(StringDecoder.decode(new byte[]{}, 59))
                            .setMessage(StringDecoder2.decode(new byte[]{}, 212))
                            .setCancelable(false)
                            .setNeutralButton(StringDecoder.decode(new byte[]{}, 203), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(StringDecoder2.decode(new byte[]{}, 38), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    getAgreeCheckBox(RealNameRegisterActivity.this).setChecked(true);
                                    dialog.dismiss();
                                    // Submission happens only after the box has been ticked.
                                    submitForm(RealNameRegisterActivity.this);
                                }
                            }).create().show();
                } else {
                    submitForm(RealNameRegisterActivity.this);
                }
            }
        });

        // Spans are applied last, once the listeners are in place.
        setupAgreementLinks();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty name,
     * password, confirmation, phone and ID, then the name content, the password match and the
     * stored ID verdict. For example, a filled form with different passwords never reaches the ID
     * check. Only when every check passes does it show a progress dialog and post the data.
     */
    public final void submitRegistration() {
        String name = nameEditText.getText().toString().trim();
        if (name.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 181));
            return;
        }
        String password = passwordEditText.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 14));
            return;
        }
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 189));
            return;
        }
        String phone = phoneEditText.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{}, 98));
            return;
        }
        final String idNumber = idNumberEditText.getText().toString().trim();
        if (idNumber.length() == 0) {
            showToast(StringDecoder2.decode(new byte[]{}, 211));
            return;
        }
        // The trimmed name must contain this decoded string, the same test the name watcher uses.
        if (!name.contains(StringDecoder.decode(new byte[]{}, 217))) {
            showToast(StringDecoder2.decode(new byte[]{}, 128));
            return;
        }
        // Both values were trimmed, so "abc " and "abc" count as equal here, unlike in the
        // confirmation watcher.
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder.decode(new byte[]{}, 25));
            return;
        }
        // verifiedIdNumber comes from the ID watcher; any value other than the expected one is
        // shown as the error text itself.
        if (!verifiedIdNumber.equals(StringDecoder.decode(new byte[]{}, 109))) {
            showToast(verifiedIdNumber);
            return;
        }
        // Kept in the inherited progressDialog field so the callback can dismiss it.
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 1));
        StatsClient.getInstance().postWithToken(name, password, phone, idNumber, new StatsClient.ResultCallback() {
            @Override
            public void onResult(final int code, final String message, final int backgroundColor) {
                progressDialog.dismiss();
                // The result is shown one second after the response arrives; code 0 means success,
                // and the screen closes one second after that, two seconds in all.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            showToast(StringDecoder.decode(new byte[]{}, 205));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the trimmed name to the listener on ToastActivity
                                    // before the activity finishes.
                                    ToastActivity.registerListener.onRegistered(name);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // Any nonzero code shows a fixed prefix followed by the server's
                            // message.
                            showToast(StringDecoder2.decode(new byte[]{}, 101) + message);
                        }
                    }
                }, 1000);
            }
        });
    }

    // Makes two fixed character ranges of the agreement text clickable.
    public final void setupAgreementLinks() {
        // Copies the current text as a plain string, so any existing styling is dropped.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementText.getText().toString());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first span opens the user agreement through AdSdkBridge.
                AdSdkBridge.instance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super leaves the span red and without the default underline.
                ds.setColor(Color.RED);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The second span requests an interstitial through AdSdkBridge.
                AdSdkBridge.instance().requestInterstitial();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };
        // Offsets are end-exclusive: characters 6 to 9 and 11 to 14 are linked, four each, and
        // character 10 stays plain. The text must be at least 15 characters long or setSpan
        // throws. Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
        spannableString.setSpan(clickableSpan1, 6, 10, 34);
        spannableString.setSpan(clickableSpan2, 11, 15, 34);
        // Without LinkMovementMethod, taps on the text would never reach the spans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    /**
     * These static forwarders let the anonymous listeners reach instance members through an
     * explicit activity reference.
     */
    public static void submitForm(RealNameRegisterActivity activity) {
        activity.submitRegistration();
    }

    public static CheckBox getAgreeCheckBox(RealNameRegisterActivity activity) {
        return activity.agreeCheckBox;
    }

    public static EditText getPasswordEditText(RealNameRegisterActivity activity) {
        return activity.passwordEditText;
    }

    public static String getTag(RealNameRegisterActivity activity) {
        return activity.tag;
    }
}
