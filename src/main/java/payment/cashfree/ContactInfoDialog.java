/*
 * Collects a payer's phone, email, name and document number before a payment, or skips the form
 * when enough contact data is already stored. The static entry points first fill PaymentIapConfig
 * with fallbacks derived from the current session user. They then either call
 * SubmitListener.onSubmit directly or build the dialog with chosen fields hidden. Inside the
 * dialog, one text watcher re-runs isFormValid on each edit and stores the result in the submit
 * button's checked state. A click acts only when that state is set and the network is up; it then
 * saves all four fields to PaymentIapConfig and passes phone and email to the listener.
 */
package payment.cashfree;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.iap.R;
import com.brivotec.iap.domain.SkuItem;

import payment.callback.TextChangeListener;
import iap.purchase.config.PaymentIapConfig;
import iap.purchase.model.ProductItem;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactInfoDialog extends Dialog {
    public SkuItem item;
    public ProductItem priceInfo;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText nameEdit;
    public EditText documentEdit;
    public TextChangeListener textWatcher;

    public CheckedTextView submitButton;
    public TextView newPriceText;
    public TextView orgPriceText;
    public TextView tipsPriceText;
    public View priceWrapper;
    public View nameLayout;
    public View documentWrapper;
    public View phoneWrapper;


    /**
     * Each optional flag hides its input in onCreate and makes its validity check pass. onCreate
     * reads the flags once, so the setters must be called before the dialog is shown.
     */
    public boolean phoneOptional = false;
    public boolean documentOptional = true;
    public boolean nameOptional = false;

    public SubmitListener listener;

    /**
     * Left-pads with zeros to nine characters; input of nine or more characters is returned
     * unchanged. For example, "1234" gives 9 - 4 = 5 zeros, producing "000001234".
     */
    public static String padWithZeros(String value) {
        StringBuilder builder = new StringBuilder(value);
        int insertCount = 9 - value.length();
        for (int i = 0; i < insertCount; i++) {
            builder.insert(0, "0");
        }
        return builder.toString();
    }


    /**
     * onSubmit receives only phone and email. Name and document reach other code only through
     * PaymentIapConfig.
     */
    public interface SubmitListener {
        void onSubmit(String phone, String email);

        void onCancel();

    }

    /**
     * Sets a placeholder email, the user id followed by the configured host string, only when no
     * email is stored. With an empty user id the placeholder is "0".
     */
    public static void fillTempEmail(Context context) {
        String userId = DefaultSession.getInstance().getCurrentUser().id;
        String tempEmail;
        if (TextUtils.isEmpty(userId)) {
            tempEmail = "0";
        } else {
            tempEmail = userId + context.getString(R.string.payment_temp_email_host);
        }

        if (TextUtils.isEmpty(PaymentIapConfig.getInstance().getCustomerEmail())) {
            PaymentIapConfig.getInstance().setCustomerEmail(tempEmail);
        }
    }

    /**
     * Copies the session user's name into the config only when no name is stored. The copied name
     * may itself be empty.
     */
    public static void fillTempName() {
        String userName = DefaultSession.getInstance().getCurrentUser().name;

        if (TextUtils.isEmpty(PaymentIapConfig.getInstance().getCustomerName())) {
            PaymentIapConfig.getInstance().setCustomerName(userName);
        }
    }

    /**
     * item and priceInfo must be non-null by onCreate, which reads priceInfo.discount and, through
     * formatPrice, item's currency and price.
     */
    public ContactInfoDialog(@NonNull Context context, SkuItem info, ProductItem priceInfo, SubmitListener listener) {
        super(context, R.style.payments_edit_dialog_style);
        this.listener = listener;
        this.item = info;
        this.priceInfo = priceInfo;
    }

    public void setPhoneOptional(boolean optional) {
        this.phoneOptional = optional;
    }

    public void setNameOptional(boolean optional) {
        this.nameOptional = optional;
    }

    public void setDocumentOptional(boolean optional) {
        this.documentOptional = optional;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_phone_and_email);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        emailEdit = (EditText) findViewById(R.id.email_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        submitButton = (CheckedTextView) findViewById(R.id.submit_btn);

        newPriceText = (TextView) findViewById(R.id.new_price_text);
        orgPriceText = (TextView) findViewById(R.id.org_price_text);
        tipsPriceText = (TextView) findViewById(R.id.tips_price_text);
        priceWrapper = findViewById(R.id.price_wrapper);

        nameLayout = findViewById(R.id.name_layout);
        documentEdit = (EditText) findViewById(R.id.document_edit);
        documentWrapper = findViewById(R.id.document_wrapper);
        phoneWrapper = findViewById(R.id.phone_wrapper);

        // A hidden field also passes its check in isFormValid, so it never blocks the submit
        // button.
        phoneWrapper.setVisibility(phoneOptional ? View.GONE : View.VISIBLE);
        nameLayout.setVisibility(nameOptional ? View.GONE : View.VISIBLE);
        documentWrapper.setVisibility(documentOptional ? View.GONE : View.VISIBLE);

        // A discount of exactly 1.0 means no reduction, so the price block and tip are hidden.
        // Otherwise the full price is shown struck through with its label, next to the reduced
        // price. For example, price 10 in USD with discount 0.8 shows "$10.00" and "$8.00".
        if (priceInfo.discount == 1.0f) {
            tipsPriceText.setVisibility(View.GONE);
            priceWrapper.setVisibility(View.GONE);
        } else {
            String origPrice = formatPrice(1.0f);
            String offerPrice = formatPrice(priceInfo.discount);

            orgPriceText.setText(getContext().getResources().getString(R.string.payment_cf_org_price) + origPrice);
            orgPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            newPriceText.setText(offerPrice);
        }

        // Values saved by an earlier submit or by the static fallbacks prefill the fields. Hidden
        // fields are prefilled too, so saving them writes back the stored value, or an empty one.
        String cachedPhone = PaymentIapConfig.getInstance().getCustomerPhone();
        if (!TextUtils.isEmpty(cachedPhone)) {
            phoneEdit.setText(cachedPhone);
        }
        String cachedEmail = PaymentIapConfig.getInstance().getCustomerEmail();

        if (!TextUtils.isEmpty(cachedEmail)) {
            emailEdit.setText(cachedEmail);
        }
        String cachedName = PaymentIapConfig.getInstance().getCustomerName();
        if (!TextUtils.isEmpty(cachedName)) {
            nameEdit.setText(cachedName);
        }

        String cachedDocument = PaymentIapConfig.getInstance().getCustomerDocument();
        if (!TextUtils.isEmpty(cachedDocument)) {
            documentEdit.setText(cachedDocument);
        }

        submitButton.setChecked(false);

        // The button's checked state stands for form validity. The network check comes first, so a
        // tap while offline only shows a toast and logs no event.
        submitButton.setOnClickListener(v -> {
            if (!DisplayUtils.isNetworkConnected(getContext())) {
                String toast = getContext().getResources().getString(R.string.no_network);
                ToastUtils.showToast(getContext().getApplicationContext(), toast, 0);
                return;
            }

            if (!submitButton.isChecked()) {
                onInvalidSubmit();
                EventTracker.getInstance().logEvent("cashfree_info_submit_failed");
                return;
            }

            String phone = phoneEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String document = documentEdit.getText().toString();

            PaymentIapConfig.getInstance().setCustomerPhone(phone);
            PaymentIapConfig.getInstance().setCustomerEmail(email);
            PaymentIapConfig.getInstance().setCustomerName(name);
            PaymentIapConfig.getInstance().setCustomerDocument(document);


            EventTracker.getInstance().logEvent("cashfree_info_submit_pass");

            if (listener != null) {
                listener.onSubmit(phone, email);
            }

            dismiss();
        });

        // One watcher serves all four fields, so an edit in any of them re-validates the whole
        // form.
        this.textWatcher = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                boolean valid = isFormValid();
                submitButton.setChecked(valid);
            }
        };

        emailEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        documentEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);

        // Fires on cancel, such as the back key. The dismiss after a submit does not run the
        // cancel listener, so the listener never gets both onSubmit and onCancel from one dialog.
        setOnCancelListener(dialogInterface -> {
            if (listener != null) {
                listener.onCancel();
            }
        });

        // The prefilled text was set before the watcher was attached, so the starting validity is
        // computed here.
        if (isFormValid()) {
            submitButton.setChecked(true);
        }

        EventTracker.getInstance().logEvent("cashfree_info_show");
    }


    /**
     * Multiplies the item price by the factor and formats it with US number style in the item's
     * currency. Currency.getInstance throws IllegalArgumentException for an unknown currency code.
     */
    public final String formatPrice(float discount) {
        Currency currency = Currency.getInstance(item.currency);
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        formatter.setCurrency(currency);

        float price = item.price * discount;
        return formatter.format(price);
    }


    /**
     * The watcher is removed from the email and phone fields only, after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        emailEdit.removeTextChangedListener(textWatcher);
        phoneEdit.removeTextChangedListener(textWatcher);
    }

    public final boolean isPhoneValid() {
        if (phoneOptional) {
            return true;
        }

        return hasMinLength(phoneEdit, 8);
    }

    public final boolean isNameValid() {
        if (nameOptional) {
            return true;
        }

        return hasMinLength(nameEdit, 1);
    }

    public final boolean isDocumentValid() {
        if (documentOptional) {
            return true;
        }

        return hasMinLength(documentEdit, 14);
    }

    /**
     * Checks length only, not characters; the thresholds used are 8 for phone, 1 for name and 14
     * for document. Length is counted in UTF-16 chars of the current text.
     */
    public final boolean hasMinLength(EditText view, int minLength) {
        String content = view.getText().toString();
        return !TextUtils.isEmpty(content) && content.length() >= minLength;
    }

    public final boolean isEmailValid() {
        String email = emailEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Evaluated in the order phone, name, email, document, stopping at the first failure.
     */
    public final boolean isFormValid() {
        return isPhoneValid()
                && isNameValid()
                && isEmailValid()
                && isDocumentValid();
    }

    public final void onInvalidSubmit() {
    }

    /**
     * Stores a fallback email and name when none is saved. The dialog is skipped only when
     * complete is true and both a stored phone and a non-empty name exist; the listener then gets
     * the stored phone and the stored or fallback email. Otherwise the form opens with phone and
     * name required, and document hidden by default.
     */
    public static void showContactDialogIfIncomplete(Context context, SkuItem item, ProductItem priceInfo, SubmitListener listener, boolean complete) {
        String userId = DefaultSession.getInstance().getCurrentUser().id;
        String tempEmail;
        if (TextUtils.isEmpty(userId)) {
            tempEmail = "0";
        } else {
            tempEmail = userId + context.getString(R.string.payment_temp_email_host);
        }

        String cachedEmail = PaymentIapConfig.getInstance().getCustomerEmail();

        if (TextUtils.isEmpty(cachedEmail)) {
            PaymentIapConfig.getInstance().setCustomerEmail(tempEmail);
        } else {
            tempEmail = cachedEmail;
        }

        String userName = DefaultSession.getInstance().getCurrentUser().name;
        String cachedName = PaymentIapConfig.getInstance().getCustomerName();
        if (TextUtils.isEmpty(cachedName)) {
            PaymentIapConfig.getInstance().setCustomerName(userName);
        } else {
            userName = cachedName;
        }
        String cachedPhone = PaymentIapConfig.getInstance().getCustomerPhone();

        if (complete && !TextUtils.isEmpty(cachedPhone) && !TextUtils.isEmpty(userName)) {
            if (listener != null) {
                listener.onSubmit(cachedPhone, tempEmail);
            }

            return;
        }

        ContactInfoDialog contactInfoDialog = new ContactInfoDialog(context, item, priceInfo, listener);
        contactInfoDialog.setNameOptional(false);
        DialogUtils.showDialog(contactInfoDialog);
    }

    /**
     * Stretches the dialog to the full window width. This is done at attach time, when the window
     * and its attributes exist.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Stores a fallback email and name, then opens the form with phone hidden and both name and
     * document required.
     */
    public static void showDialogWithoutPhone(Context context, SkuItem item, ProductItem priceInfo, SubmitListener listener) {
        fillTempEmail(context);
        fillTempName();

        ContactInfoDialog contactInfoDialog = new ContactInfoDialog(context, item, priceInfo, listener);
        contactInfoDialog.setNameOptional(false);
        contactInfoDialog.setPhoneOptional(true);
        contactInfoDialog.setDocumentOptional(false);
        DialogUtils.showDialog(contactInfoDialog);
    }

    /**
     * Without force, the form always opens, with name hidden. With force, stored email and phone
     * go straight to the listener. If either is missing, fallbacks derived from the user id are
     * stored and passed on, and no dialog is shown.
     */
    public static void showDialogOrCallback(Context context, SkuItem item, ProductItem info, SubmitListener listener, boolean force) {
        if (!force) {
            ContactInfoDialog dialog = new ContactInfoDialog(context, item, info, listener);
            dialog.setNameOptional(true);
            dialog.show();
            return;
        }

        String cachedEmail = PaymentIapConfig.getInstance().getCustomerEmail();
        String cachedPhone = PaymentIapConfig.getInstance().getCustomerPhone();
        if (!TextUtils.isEmpty(cachedEmail) && !TextUtils.isEmpty(cachedPhone)) {
            if (listener != null) {
                listener.onSubmit(cachedPhone, cachedEmail);
            }

            return;
        }

        // No stored contact data: derive a phone number and e-mail from the user id
        String userId = DefaultSession.getInstance().getCurrentUser().id;
        String tempPhone = userId;
        // Ids of up to eight characters are zero-padded to nine. For example, "42" becomes
        // "000000042", which meets the dialog's eight-character phone rule. Longer ids are used as
        // they stand.
        if (userId.length() <= 8) {
            tempPhone = padWithZeros(userId);
        }

        String tempEmail = userId + context.getString(R.string.payment_temp_email_host);
        PaymentIapConfig.getInstance().setCustomerPhone(tempPhone);
        PaymentIapConfig.getInstance().setCustomerEmail(tempEmail);

        if (listener != null) {
            listener.onSubmit(tempPhone, tempEmail);
        }
    }
}
