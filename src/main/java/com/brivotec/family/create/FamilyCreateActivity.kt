/*
 * Screen that either creates a new family or edits an existing one, depending on whether the
 * injected mFamily is null or has an empty id. initWidgets injects mFamily, attaches the
 * presenter, wires text watchers and views, then asks the presenter for the family config. The
 * FamilyCreateView callbacks below take results for config, icon upload, create and update. Text
 * fields, the loaded config and the uploaded icon URL together decide whether the create button is
 * enabled. On click, validateInput copies the fields into mFamily before it goes to the presenter.
 */
package com.brivotec.family.create

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.brivotec.domain.Family
import com.brivotec.family.R
import com.brivotec.ui.activity.BaseAppCompatActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.syvano.TGUser

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.ui.DisplayUtils
import e.u.ui.ToastUtils
import e.u.ui.callback.SimpleTextWatcher
import app.family2.FamilyManager
import app.core.family.TagTransformationMethod
import app.family.create.FamilyCreatePresenter
import app.family.binding.FamilyCreateBinding
import family.model.FamilyWithRole
import app.error2.RequestError
import app.callback4.Callback
import ui.profile.edit.ImageCropper
import app.userconfig.UserSession

import org.json.JSONObject

import java.util.Locale

@Route(path = "/family/create")
class FamilyCreateActivity : BaseAppCompatActivity(), FamilyCreateView {

    /**
     * Shared by the existing icon and a fresh upload: center-crops, then rounds the corners by
     * 12dp converted to pixels.
     */
    private val iconTransformation = MultiTransformation<Bitmap>(
        CenterCrop(),
        RoundedCorners(DisplayUtils.dp(12f))
    )

    /**
     * Filled by ARouter.inject from the "mFamily" extra; in create mode it is replaced by a blank
     * Family("") that collects the icon, name, tag and desc.
     */
    @JvmField @Autowired
    var mFamily: Family? = null

    /**
     * Read from config "coins", forced to 0 when free creation applies, and passed to
     * presenter.createFamily.
     */
    private var coinCost = 0
    // -1 until the balance has been loaded
    private var coinBalance = -1
    private var isCreateMode = false
    /**
     * Set only once a non-null config has been handled; until then updateCreateButton keeps the
     * create button disabled.
     */
    private var configLoaded = false

    private lateinit var binding: FamilyCreateBinding
    private var progressDialog: ProgressDialog? = null
    private val presenter = FamilyCreatePresenter()

    private val createClickListener = View.OnClickListener { createFamily() }
    private val saveClickListener = View.OnClickListener { saveFamily() }

    override fun getLayoutId(): Int = R.layout.family_activity_create

    override fun initWidgets() {
        // Must run before isCreateMode is computed, because it is what fills mFamily.
        ARouter.getInstance().inject(this)
        presenter.attach(this, this)
        binding = FamilyCreateBinding.bind(findViewById<ScrollView>(R.id.root_view))

        binding.clFamilyActivityBg.setOnClickListener {
            hideKeyboard()
        }

        binding.btnClose.setOnClickListener {
            onBackPressed()
        }

        binding.ivFamilyIcon.setOnClickListener {
            pickFamilyIcon()
        }

        // A family passed with an empty id counts as create mode, the same as no family.
        isCreateMode = mFamily == null || mFamily?.isFamilyIdEmpty == true
        // Watchers go on before initFamilyViews calls setText, so in edit mode the length labels
        // already show the loaded values.
        setupTextWatchers()
        initFamilyViews()

        presenter.loadFamilyConfig()

        if (isCreateMode) {
            // If the service is null, coinBalance stays -1 and createFamily skips the balance
            // check; a null value is stored as 0 and the error is ignored.
            FamilyManager.getInstance().service?.loadMemberCount(
                object : Callback<Int> {
                    override fun onComplete(error: RequestError?, value: Int?) {
                        coinBalance = value ?: 0
                    }
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result of the image crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && RESULT_OK == resultCode) {
            val uri = CropImage.getActivityResult(data)?.uri
            presenter.uploadIcon(uri)
        }
    }

    override fun onCreateFamily(family: Family?) {
        // Opens the detail screen only for a returned family with an id, then closes this one.
        if (family != null && !family.isFamilyIdEmpty) {
            ARouter.getInstance().build("/family/detail")
                .withParcelable("mFamily", family)
                .navigation(this)
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onFamilyConfig(config: JSONObject?) {
        // configLoaded stays false here, so the create button cannot be enabled.
        if (config == null) return

        coinCost = config.optInt("coins")
        val freeLevel = config.optInt("free_create_level")
        val hasFreeOpportunity = config.optBoolean("has_free_opportunity")

        binding.tvFamilyCreateFreeTips.text = String.format(
            Locale.US,
            getString(R.string.family_free_level_tips),
            freeLevel
        )

        // Example: free level 5 with a free opportunity gives a user at level 7 cost 0 and the
        // free label, while a user at level 3 sees the coin label with the configured cost. In
        // edit mode the button text is left alone.
        if (isCreateMode) {
            if (hasFreeOpportunity) {
                val level = UserSession.getProfile().getCurrentUser().level
                if (level >= freeLevel) {
                    coinCost = 0
                    binding.btnCreateFamily.setText(R.string.family_create_with_free)
                    configLoaded = true
                    return
                }
            }
            binding.btnCreateFamily.text = String.format(
                Locale.US,
                getString(R.string.family_create_with_coins),
                coinCost
            )
        }
        // The button state is not recomputed here; it refreshes on the next text change or upload.
        configLoaded = true
    }

    override fun onUpdateFamily(family: Family?) {
        if (family != null && !family.isFamilyIdEmpty) {
            // Posts the updated family, wrapped with 0, on the default EventBus, then closes the
            // screen.
            de.greenrobot.event.EventBus.getDefault().post(FamilyWithRole(0, family))
            onBackPressed()
        }
    }

    override fun dimissLoading() {
        progressDialog?.dismiss()
    }

    override fun showLoading() {
        // Prevents a second dialog while one is showing; a dismissed dialog is replaced by a new
        // instance.
        if (progressDialog?.isShowing == true) return
        progressDialog = ProgressDialog(this)
        progressDialog?.show()
    }

    private fun setupTextWatchers() {
        binding.etFamilyName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // These counters only display the length against a fixed figure.
                binding.tvFamilyNameLength.text = "${text?.length}/20"
                updateCreateButton()
            }
        })

        binding.etFamilyTag.transformationMethod = TagTransformationMethod()
        binding.etFamilyTag.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvFamilyTagLength.text = "${text?.length}/8"
                updateCreateButton()
            }
        })

        // The description does not affect the create button.
        binding.etFamilyDesc.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvFamilyDescLength.text = "${text?.length}/500"
            }
        })
    }

    private fun updateCreateButton() {
        // Example: a name and tag are typed but no icon has been uploaded yet, so the button stays
        // disabled.
        binding.btnCreateFamily.isEnabled = binding.etFamilyName.text.length > 0 &&
                binding.etFamilyTag.text.length > 0 &&
                configLoaded &&
                mFamily?.icon?.isNotEmpty() == true
    }

    private fun createFamily() {
        // Checked only when there is a cost and the balance is known. Example: cost 100 and
        // balance 40 calls the insufficient-balance handler, while balance -1 goes ahead.
        if (coinCost > 0 && coinBalance >= 0 && coinCost > coinBalance) {
            FamilyManager.getInstance().service?.handleInsufficientBalance()
            return
        }
        if (validateInput()) {
            presenter.createFamily(mFamily, coinCost)
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = window.peekDecorView()
        // peekDecorView can return null before the window's decor exists.
        if (view != null && imm.isActive) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun uploadSuccess(url: String?) {
        // An empty or null url leaves the icon unchanged, but the button state is still
        // recomputed.
        if (!TextUtils.isEmpty(url)) {
            mFamily?.icon = url
            Glide.with(this).load(url).transform(iconTransformation).into(binding.ivFamilyIcon)
            binding.tvFamilyImageTips.visibility = View.GONE
            binding.ivFamilyIconChange.visibility = View.VISIBLE
        }
        updateCreateButton()
    }

    private fun initFamilyViews() {
        if (isCreateMode) {
            mFamily = Family("")
            binding.tvFamilyImageTips.visibility = View.VISIBLE
            binding.tdvFamilyTag.visibility = View.GONE
            binding.groupTag.visibility = View.VISIBLE
            binding.btnCreateFamily.setOnClickListener(createClickListener)
        } else {
            // The tag is shown read-only, but etFamilyTag is still filled so validateInput sends
            // the existing tag.
            mFamily?.let { family ->
                binding.tvTitle.setText(R.string.family_info)
                binding.tvFamilyImageTips.visibility = View.INVISIBLE
                binding.ivFamilyIconChange.visibility = View.VISIBLE
                Glide.with(this).load(family.icon).transform(iconTransformation).into(binding.ivFamilyIcon)
                binding.etFamilyName.setText(family.name)
                binding.etFamilyTag.setText(family.tag)
                binding.tdvFamilyTag.text = family.tag
                binding.tdvFamilyTag.visibility = View.VISIBLE
                binding.groupTag.visibility = View.GONE
                binding.tdvFamilyTag.setOnClickListener {
                    ToastUtils.showLong(this, R.string.family_tag_can_not_modify)
                }
                binding.etFamilyDesc.setText(family.desc)
                binding.btnCreateFamily.setText(R.string.family_save)
                binding.btnCreateFamily.setOnClickListener(saveClickListener)
                // Overrides the updateCreateButton calls fired by the setText calls above, which
                // disable the button while the config is unloaded or the icon is empty.
                binding.btnCreateFamily.isEnabled = true
            }
        }
    }

    private fun pickFamilyIcon() {
        // The cropped result comes back through onActivityResult with CropImage's request code.
        ImageCropper().pickAndCrop(this)
    }

    private fun saveFamily() {
        if (validateInput()) {
            presenter.updateFamily(mFamily)
        }
    }

    /**
     * Shared by create and save. Only the tag length (at least 3) is checked. On success it copies
     * the fields into mFamily, uppercasing the tag with the default locale, for example "ab1"
     * becomes "AB1".
     */
    private fun validateInput(): Boolean {
        val tag = binding.etFamilyTag.text.toString()
        if (tag.length < 3) {
            ToastUtils.showLong(this, R.string.family_error_tag_length)
            return false
        }

        mFamily?.let { it.name = binding.etFamilyName.text.toString() }
        mFamily?.let { it.tag = tag.uppercase(Locale.getDefault()) }
        mFamily?.let { it.desc = binding.etFamilyDesc.text.toString() }
        return true
    }
}
