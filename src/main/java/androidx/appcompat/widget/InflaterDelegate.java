package androidx.appcompat.widget;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.UIAppCompatDelegate;

import app.language2.LanguagePrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether an Activity gets the RTL inflating delegate, based on the current UI language.
 */
public class InflaterDelegate {
    public static final String ARAB_LANG = "ar";

    public static volatile InflaterDelegate sInstance;

    public final Set<String> mRtlLanguages = new HashSet<>();
    public String mCurrentLanguage = "";
    public RtlDelegateFactory mRtlDelegateFactory;

    /**
     * Builder methods also write to this one instance, so every Builder shares its state.
     */
    public static InflaterDelegate getInstance() {
        if (null == sInstance) {
            synchronized (InflaterDelegate.class) {
                if (null == sInstance) {
                    sInstance = new InflaterDelegate();
                }
            }
        }
        return sInstance;
    }

    public InflaterDelegate addRtlLanguage(String language) {
        // Null languages are ignored. Entries are compared with the lowercased current language,
        // so only lowercase entries such as "ar" can ever match.
        if (language != null && !mRtlLanguages.contains(language)) {
            mRtlLanguages.add(language);
        }
        return this;
    }

    public UIAppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        UIAppCompatDelegate delegate = null;
        // Falls back to the standard delegate when the language is not RTL, no factory is set, or
        // the factory returns null.
        if (isSupportRtl() && mRtlDelegateFactory != null) {
            delegate = mRtlDelegateFactory.createDelegate(activity, callback);
        }

        return delegate != null ? delegate : UIAppCompatDelegate.create(activity, callback);
    }

    public boolean isSupportRtl() {
        // Reads LanguagePrefs only while no language is cached. Setting null or an empty value
        // makes the next call read it again.
        if (TextUtils.isEmpty(mCurrentLanguage)) {
            mCurrentLanguage = LanguagePrefs.getInstance().getUiLanguage();
        }

        // For example, a UI language of "AR" becomes "ar" and matches if "ar" was added.
        final String currentLanguage = mCurrentLanguage != null ? mCurrentLanguage.toLowerCase() : "";

        return mRtlLanguages.contains(currentLanguage);
    }

    public void setCurrentLanguage(String currentLanguage) {
        mCurrentLanguage = currentLanguage;
    }

    public InflaterDelegate setRtlDelegateFactory(RtlDelegateFactory rtlDelegateFactory) {
        this.mRtlDelegateFactory = rtlDelegateFactory;
        return this;
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder addRtlLanguage(String language) {
            InflaterDelegate.getInstance().addRtlLanguage(language);
            return this;
        }

        public Builder setRTLDelegateFactory(RtlDelegateFactory factory) {
            InflaterDelegate.getInstance().setRtlDelegateFactory(factory);
            return this;
        }

        public InflaterDelegate build() {
            return InflaterDelegate.getInstance();
        }
    }
}
