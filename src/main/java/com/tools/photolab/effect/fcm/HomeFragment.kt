/*
 * Runs the home screen where the user picks a photo effect, gets a picture and hands it to the
 * matching editor activity. A tile click stores an EffectType in currentEffect and calls
 * openSelectedEffect, which either starts an editor with no photo or shows a camera/gallery
 * dialog; permission requests go through the PermissionRequester presenter. The camera or gallery
 * result arrives in onActivityResult, which stores the image Uri in camera_path and calls
 * openEditor. Some effects go through CropPhotoActivity first and are dispatched a second time
 * when the crop result returns. Editors get their bitmap through a static setFaceBitmap and
 * EditorSession, not through the Intent, and creating the view also installs a crash handler and
 * runs ad display logic.
 */
package com.tools.photolab.effect.fcm

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.tools.photolab.effect.MainApplication
import com.tools.photolab.effect.activity.CropPhotoActivity
import com.tools.photolab.effect.activity.DripEffectActivity
import com.tools.photolab.effect.activity.FramesActivity
import com.tools.photolab.effect.activity.NeonActivity
import com.tools.photolab.effect.activity.PixLabActivity
import com.tools.photolab.effect.activity.WingsActivity
import com.tools.photolab.effect.util.AdHelper
import com.tools.photolab.effect.base.AppSettings
import com.tools.photolab.effect.base.BaseFragment
import com.tools.photolab.effect.blur_tool.BlurActivity
import com.tools.photolab.effect.b.ProgressCallback
import com.tools.photolab.effect.color_splash_tool.ColorSplashActivity
import com.tools.photolab.effect.crop_img.session.EditorSession
import com.tools.photolab.effect.c.RecoverDialog
import com.tools.photolab.effect.limiter.AdCallback
import com.tools.photolab.effect.limiter.AdDisplayLimiter
import ads.sdk.core.listener.AdListener
import ads.sdk.pangolin.AdManager
import com.tools.photolab.effect.motion_tool.MotionEffectActivity
import com.tools.photolab.effect.presenter.PermissionRequester
import com.tools.photolab.effect.erase_tool.BitmapUtils
import com.tools.photolab.effect.utils.CrashHandler
import com.tools.photolab.effect.utils.DisplayUtils

import java.io.File
import java.io.IOException

import photoeditor.shartine.mobile.R

/**
 * A BaseFragment whose presenter is a PermissionRequester; openGallery and openCamera are
 * overrides, so the base class or presenter may also call them.
 */
class HomeFragment : BaseFragment<PermissionRequester?>(), ProgressCallback, View.OnClickListener {
    /**
     * The effect chosen by the last tile click; it has to stay unchanged across the camera,
     * gallery and crop round trips, because openEditor and the crop branch of onActivityResult
     * both branch on it.
     */
    var currentEffect: EffectType = EffectType.PIX_LAB_EFFECT
    /**
     * Uri of the current image, set from the camera file, the gallery pick or the "croppedUri"
     * crop extra, and read by openEditor and the crop decoders.
     */
    private var camera_path: Uri? = null
    /**
     * Path used to check the picked or captured image with DisplayUtils.isValidPath before
     * openEditor runs.
     */
    private var selectedPath: String? = null
    /**
     * Absolute path of the file made by CreateCameraFile; onActivityResult reads it on a camera
     * result, since the capture is written to that file.
     */
    private var cameraPath: String? = null
    private lateinit var lin_pix: LinearLayout
    private lateinit var lin_b_w_effect: LinearLayout
    private lateinit var lin_neon_effect: LinearLayout
    private lateinit var lin_wings_effect: LinearLayout
    private lateinit var lin_frame_effect: LinearLayout
    private lateinit var lin_blur_effect: LinearLayout
    private lateinit var lin_drip_effect: LinearLayout
    private lateinit var lin_motion_effect: LinearLayout
    private lateinit var bannerImg: ImageView
    /**
     * Pixel bounds for decoding bitmaps for the neon, wings, frame, drip and motion editors, set
     * once in initViews(view).
     */
    private var previewHeight = 0
    private var previewWidth = 0
    private var confirmationDialog: RecoverDialog? = null
    /**
     * Permission request code checked in onRequestPermissionsResult; camera results use the
     * literal 2 in openCamera and onActivityResult instead of a field.
     */
    private val requestCode = 1
    private val galleryRequestCode = 3
    private val cropRequestCode = 4

    /**
     * MY_PHOTOS has no branch in openSelectedEffect or openEditor, so selecting it starts nothing
     * there.
     */
    enum class EffectType {
        PIX_LAB_EFFECT, B_W_EFFECT, BLUR_EFFECT, NEON_EFFECT, WINGS_EFFECT, FRAME_EFFECT, DRIP_EFFECT, MY_PHOTOS, MOTION_EFFECT
    }

    val layoutId: Int
        get() = R.layout.fragment_home

    /**
     * Makes an empty file for the camera to write into and records its path in cameraPath.
     */
    private fun CreateCameraFile(): File {
        var camPic: File? = null
        val camdir =
            File(Environment.getExternalStorageDirectory(), "Android/data/photoeditor.sampleapp.mobile/CamPic/")
        // The mkdirs result is ignored; if the folder still does not exist, createNewFile below
        // throws IOException.
        camdir.mkdirs()
        try {
            camPic = File(camdir, getString(R.string.app_folder3))
            // Deleting first gives an empty file on each call; every capture reuses the same name
            // from R.string.app_folder3, so a new capture replaces the previous one.
            if (camPic.exists()) camPic.delete()
            camPic.createNewFile()
            cameraPath = camPic.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return camPic!!
    }

    /**
     * Binds views and listeners from the inflated layout; called from onCreateView, so the
     * lateinit view fields, bannerImg included, are set only once it has run.
     */
    private fun initViews(view: View) {
        bannerImg = view.findViewById(R.id.banner)
        // Replaces the process-wide default handler for uncaught exceptions each time the view is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(
                requireActivity()
            )
        )
        // Clears edited and result bitmaps left in EditorSession by an earlier edit.
        EditorSession.setEditedBitmap(requireActivity(), null)
        EditorSession.setResultBitmap(requireActivity(), null)
        val displayMetrices = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrices)
        // Example: if dpToPx returns 11 for 4f on a 1080-pixel-wide screen, previewWidth is 1069;
        // the height likewise loses the pixel value returned for 109f.
        previewWidth = displayMetrices.widthPixels - BitmapUtils.dpToPx(requireContext(), 4f)
        previewHeight = displayMetrices.heightPixels - BitmapUtils.dpToPx(requireContext(), 109f)
        lin_pix = view.findViewById(R.id.lin_pix)
        lin_b_w_effect = view.findViewById(R.id.lin_b_w_effect)
        lin_blur_effect = view.findViewById(R.id.lin_blur_effect)
        lin_neon_effect = view.findViewById(R.id.lin_neon_effect)
        lin_wings_effect = view.findViewById(R.id.lin_wings_effect)
        lin_frame_effect = view.findViewById(R.id.lin_frame_effect)
        lin_drip_effect = view.findViewById(R.id.lin_drip_effect)
        lin_motion_effect = view.findViewById(R.id.lin_motion_effect)
        // initImagePicker sets up AdDisplayLimiter and records this launch; it picks no image.
        initImagePicker()
        // Each tile only sets currentEffect and calls openSelectedEffect; the effect comes from
        // the listener, not the view id, so lin_frame_effect selects PIX_LAB_EFFECT, lin_pix
        // DRIP_EFFECT, lin_drip_effect MOTION_EFFECT, lin_motion_effect B_W_EFFECT and
        // lin_b_w_effect FRAME_EFFECT.
        lin_neon_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.NEON_EFFECT
                openSelectedEffect()
            }
        })
        lin_wings_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.WINGS_EFFECT
                openSelectedEffect()
            }
        })
        lin_frame_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.PIX_LAB_EFFECT
                openSelectedEffect()
            }
        })
        lin_pix.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.DRIP_EFFECT
                openSelectedEffect()
            }
        })
        lin_drip_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.MOTION_EFFECT
                openSelectedEffect()
            }
        })
        lin_motion_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.B_W_EFFECT
                openSelectedEffect()
            }
        })
        lin_b_w_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.FRAME_EFFECT
                openSelectedEffect()
            }
        })
        lin_blur_effect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                currentEffect = EffectType.BLUR_EFFECT
                openSelectedEffect()
            }
        })
    }

    /**
     * Reads bannerImg through loadBannerAd, so it must run after initViews(view) has assigned it;
     * otherwise the lateinit access throws UninitializedPropertyAccessException.
     */
    override fun initViews() {
        loadBannerAd()
    }

    /**
     * Makes bannerImg visible, then shows a full-screen ad only when both AppSettings values equal
     * the string "true" and AdHelper.canShowAd() returns true.
     */
    private fun loadBannerAd() {
        bannerImg.setVisibility(View.VISIBLE)
        if (AppSettings.getLoadAdSwitch().equals("true") && AppSettings.getLoadInsertNum()
                .equals(
                    "true"
                ) && AdHelper.canShowAd()
        ) {
            val adManager = AdManager.getInstance()
            // Closing, clicking or showing the ad each store AdHelper.currentTime() through
            // setInsertDeleteButton; an ad error stores nothing.
            adManager.showFullScreenAd(requireActivity(), 1, object : AdListener {
                override fun onADClosed() {
                    AppSettings.getInstance().setInsertDeleteButton(AdHelper.currentTime())
                }

                override fun onAdClicked() {
                    AppSettings.getInstance().setInsertDeleteButton(AdHelper.currentTime())
                }

                override fun onAdShow() {
                    AppSettings.getInstance().setInsertDeleteButton(AdHelper.currentTime())
                }

                override fun onAdError() {}
            }, true)
        }
    }

    /**
     * Routes the image in camera_path by currentEffect: crop first for three effects, direct
     * decode and launch for three others, and nothing for the rest.
     */
    private fun openEditor() {
        // These three effects go to CropPhotoActivity; its result returns with cropRequestCode 4
        // and onActivityResult picks the editor, still keyed on currentEffect.
        if (currentEffect == EffectType.PIX_LAB_EFFECT || currentEffect == EffectType.DRIP_EFFECT || currentEffect == EffectType.MOTION_EFFECT) {
            val DspInt = Intent(requireContext(), CropPhotoActivity::class.java)
            DspInt.putExtra("cropUri", camera_path.toString())
            startActivityForResult(DspInt, cropRequestCode)
        } else if (currentEffect == EffectType.NEON_EFFECT) {
            // Neon, wings and frame skip cropping: the bitmap is decoded within the preview size,
            // passed to the editor's static setter and stored as EditorSession's source before the
            // editor starts; any exception is printed and no editor opens.
            try {
                // Clearing first keeps an earlier edit's bitmaps from reaching the new editor.
                EditorSession.setEditedBitmap(requireActivity(), null)
                EditorSession.setResultBitmap(requireActivity(), null)
                val bitmap = BitmapUtils.getBitmapFromUri(
                    requireContext(),
                    camera_path,
                    previewWidth,
                    previewHeight
                )
                NeonActivity.setFaceBitmap(bitmap)
                EditorSession.setSourceBitmap(requireActivity(), bitmap)
                val i = Intent(requireContext(), NeonActivity::class.java)
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (currentEffect == EffectType.WINGS_EFFECT) {
            try {
                EditorSession.setEditedBitmap(requireActivity(), null)
                EditorSession.setResultBitmap(requireActivity(), null)
                val bitmap = BitmapUtils.getBitmapFromUri(
                    requireContext(),
                    camera_path,
                    previewWidth,
                    previewHeight
                )
                WingsActivity.setFaceBitmap(bitmap)
                EditorSession.setSourceBitmap(requireActivity(), bitmap)
                val i = Intent(requireContext(), WingsActivity::class.java)
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (currentEffect == EffectType.FRAME_EFFECT) {
            try {
                EditorSession.setEditedBitmap(requireActivity(), null)
                EditorSession.setResultBitmap(requireActivity(), null)
                val bitmap = BitmapUtils.getBitmapFromUri(
                    requireContext(),
                    camera_path,
                    previewWidth,
                    previewHeight
                )
                FramesActivity.setFaceBitmap(bitmap)
                EditorSession.setSourceBitmap(requireActivity(), bitmap)
                val i = Intent(requireContext(), FramesActivity::class.java)
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a new camera/gallery dialog on each call; back presses and outside touches do not
     * close it, only the cancel button or a choice does.
     */
    private fun showPhotoSourceDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_select_photo)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // Integer division runs before the multiply: a 1080-pixel screen gives 1080 / 100 = 10,
        // times 90 = 900, not 972.
        val width = DisplayUtils.getScreenWidth(
            requireContext()
        ) / 100 * 90
        window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val cameraContainer = dialog.findViewById<LinearLayout>(R.id.camera_item)
        val galleryContainer = dialog.findViewById<LinearLayout>(R.id.gallery_item)
        val cancel_btn = dialog.findViewById<ImageView>(R.id.cancel)
        galleryContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When e.b.a.i_2.c returns true for this storage permission string, the gallery
                // opens at once; otherwise the rationale dialog is shown with code 1 and isStorage
                // true.
                if (e.b.a.i_2.c(
                        requireContext(),
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                    )
                ) {
                    openGallery(true, 1)
                } else {
                    showRationaleDialog(
                        1,
                        "您当前使用的功能需要存储权限，主要用于您从相册上传照片及编辑后存储至您的相册，若您拒绝该权限将无法正常使用。",
                        true
                    )
                }
                // The source dialog closes after either path, so after the rationale the user is
                // back on the home screen.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        })
        cameraContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same pattern for the camera: true opens the camera, false shows the rationale
                // with code 2 and isStorage false.
                if (e.b.a.i_2.c(
                        requireContext(),
                        "android.permission.CAMERA"
                    )
                ) {
                    openCamera(true, 2)
                } else {
                    showRationaleDialog(
                        2,
                        "您当前使用的功能需要相机权限，主要用于您拍摄照片后进行照片的特效处理，若您拒绝该权限将无法正常使用。",
                        false
                    )
                }
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        })
        cancel_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showRationaleDialog(
        requestCode: Int, message: String,
        isStorage: Boolean
    ) {
        // The dialog is built on every call, so it shows this call's message, and its listener
        // takes requestCode and isStorage from this call.
        confirmationDialog = RecoverDialog(requireContext(), message, "取消", "好的")
        confirmationDialog?.setCanceledOnTouchOutside(false)
        // On confirm the dialog closes and the presenter asks for storage or camera permission
        // with the caller's code; presenter!! needs setPresenter to have run first.
        confirmationDialog?.listener = object : RecoverDialog.Listener {
            override fun onConfirm() {
                confirmationDialog?.dismiss()
                if (isStorage) {
                    presenter!!.requestStoragePermission(
                        requestCode,
                        requireActivity()
                    )
                } else {
                    presenter!!.requestCameraPermission(
                        requestCode,
                        requireActivity()
                    )
                }
            }

            override fun cancel() {
                confirmationDialog?.dismiss()
            }
        }
        confirmationDialog?.show()
    }

    /**
     * B_W and BLUR start their editor with no photo; every other effect except MY_PHOTOS first
     * gets a photo from the source dialog. It is also called after a granted permission result,
     * which reopens the source dialog for photo effects.
     */
    private fun openSelectedEffect() {
        if (currentEffect == EffectType.PIX_LAB_EFFECT) {
            showPhotoSourceDialog()
        } else if (currentEffect == EffectType.B_W_EFFECT) {
            val it = Intent(requireContext(), ColorSplashActivity::class.java)
            startActivity(it)
        } else if (currentEffect == EffectType.BLUR_EFFECT) {
            val it = Intent(requireContext(), BlurActivity::class.java)
            startActivity(it)
        } else if (currentEffect == EffectType.NEON_EFFECT) {
            showPhotoSourceDialog()
        } else if (currentEffect == EffectType.WINGS_EFFECT) {
            showPhotoSourceDialog()
        } else if (currentEffect == EffectType.FRAME_EFFECT) {
            showPhotoSourceDialog()
        } else if (currentEffect == EffectType.DRIP_EFFECT) {
            showPhotoSourceDialog()
        } else if (currentEffect == EffectType.MOTION_EFFECT) {
            showPhotoSourceDialog()
        }
    }

    /**
     * Opens a chooser for picking an image; the result returns with galleryRequestCode 3.
     */
    override fun openGallery(granted: Boolean, requestCode: Int) {
        val pickPhoto =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickPhoto.type = "image/*"
        pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(
            Intent.createChooser(pickPhoto, getString(R.string.txt_select_picture)),
            galleryRequestCode
        )
    }

    /**
     * The capture is written to the file from CreateCameraFile, shared through the FileProvider
     * authority, and onActivityResult finds it through cameraPath; nothing starts if no app
     * handles ACTION_IMAGE_CAPTURE.
     */
    override fun openCamera(granted: Boolean, requestCode: Int) {
        val camera_intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        camera_intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                requireContext(), "photoeditor.sampleapp.mobile.provider",
                CreateCameraFile()
            )
        )
        camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (camera_intent.resolveActivity(MainApplication.getContext().packageManager) != null) {
            // 2 -> Camera
            startActivityForResult(camera_intent, 2)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result: the recorded file is turned into a file Uri below Android N, or a content
        // Uri from the same FileProvider authority from N up, then handed to openEditor.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            selectedPath = cameraPath
            if (DisplayUtils.isValidPath(selectedPath)) {
                val f = File(selectedPath)
                if (f.exists()) {
                    val content_uri: Uri
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        content_uri = Uri.fromFile(f)
                    } else {
                        content_uri = FileProvider.getUriForFile(
                            requireContext(), "photoeditor.sampleapp.mobile.provider",
                            f
                        )
                    }
                    camera_path = content_uri
                    openEditor()
                }
            }
        } else if (data != null && data.data != null) {
            val uri = data.data
            if (requestCode == galleryRequestCode) {
                camera_path = uri
                if (uri != null) {
                    selectedPath = BitmapUtils.getPathFromUri(requireContext(), uri)
                } else {
                    Toast.makeText(
                        requireContext(), getString(R.string.please_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                selectedPath = cameraPath
            }
            if (DisplayUtils.isValidPath(selectedPath)) {
                openEditor()
            }
        } else {
            // Reached when neither branch above matched, such as a crop result with no data Uri;
            // each case needs RESULT_OK, non-null data and code 4, and currentEffect picks the
            // editor.
            var pixLabBitmap: Bitmap? = null
            if (resultCode == Activity.RESULT_OK && data != null && requestCode == cropRequestCode
                && currentEffect == EffectType.PIX_LAB_EFFECT
            ) {
                if (data.hasExtra("croppedUri")) {
                    camera_path = data.getParcelableExtra("croppedUri")
                    try {
                        // Decoded within 1080 by 1080 rather than the preview size; if decoding
                        // throws IOException, pixLabBitmap stays null and PixLabActivity is not
                        // started.
                        pixLabBitmap =
                            BitmapUtils.decodeScaledBitmap(
                                requireContext(),
                                camera_path,
                                1080f,
                                1080f
                            )
                        PixLabActivity.setFaceBitmap(pixLabBitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    if (pixLabBitmap != null) {
                        val pixlab_Intent = Intent(requireContext(), PixLabActivity::class.java)
                        pixlab_Intent.putExtra("FromMain", getString(R.string.txt_gallery))
                        startActivity(pixlab_Intent)
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && data != null && requestCode == cropRequestCode
                && currentEffect == EffectType.DRIP_EFFECT
            ) {
                try {
                    // Drip and motion read "croppedUri" with no hasExtra check and decode at the
                    // preview size; the bitmap goes both to the editor's static setter and to
                    // EditorSession as its source.
                    camera_path = data.getParcelableExtra("croppedUri")
                    EditorSession.setEditedBitmap(requireActivity(), null)
                    EditorSession.setResultBitmap(requireActivity(), null)
                    val bitmap = BitmapUtils.decodeBitmap(
                        requireContext(),
                        camera_path,
                        previewWidth,
                        previewHeight
                    )
                    DripEffectActivity.setFaceBitmap(bitmap)
                    EditorSession.setSourceBitmap(requireActivity(), bitmap)
                    val i = Intent(requireContext(), DripEffectActivity::class.java)
                    startActivity(i)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (resultCode == Activity.RESULT_OK && data != null && requestCode == cropRequestCode
                && currentEffect == EffectType.MOTION_EFFECT
            ) {
                try {
                    camera_path = data.getParcelableExtra("croppedUri")
                    EditorSession.setEditedBitmap(requireActivity(), null)
                    EditorSession.setResultBitmap(requireActivity(), null)
                    val bitmap = BitmapUtils.decodeBitmap(
                        requireContext(),
                        camera_path,
                        previewWidth,
                        previewHeight
                    )
                    MotionEffectActivity.setFaceBitmap(bitmap)
                    EditorSession.setSourceBitmap(requireActivity(), bitmap)
                    val i = Intent(requireContext(), MotionEffectActivity::class.java)
                    startActivity(i)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // A cancelled or unmatched result only logs an empty message.
                Log.e("TAG", "")
            }
        }
    }

    override fun onClick(v: View) {
        if (isAgainClick()) {
            when (v.id) {
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, and initViews(view) runs before the view is returned, so
        // fields and listeners are ready once the fragment shows it.
        val parent = inflater.inflate(layoutId, container, false)
        initViews(parent)
        return parent
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val length = grantResults.size
        // Only results for code 1 are handled, and an empty result array is ignored.
        if (length != 0 && requestCode == this.requestCode) {
            // From Android 10 only the first result decides: [GRANTED] reruns openSelectedEffect.
            // Below 10 the first and second must both be granted, so [GRANTED, DENIED] only logs.
            val cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (cameraPermission) {
                    openSelectedEffect()
                } else {
                    Log.e("PermissionsResult", "Permission Denied 10 or Higher!!")
                }
            } else {
                val storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (cameraPermission && storagePermission) {
                    openSelectedEffect()
                } else {
                    Log.e("PermissionsResult", "Permission Denied 9 or below!!")
                }
            }
        }
    }

    /**
     * Sets the limiter's interval, launch threshold, first-use days, non-cancelable and non-forced
     * modes and an empty callback, counts a launch, then lets tryShowAd decide; as it runs on each
     * view creation, every recreated view counts as another launch.
     */
    private fun initImagePicker() {
        val adDisplayLimiter = AdDisplayLimiter.getInstance(
            requireContext()
        )
        adDisplayLimiter.intervalDays = 0
        adDisplayLimiter.launchThreshold = 3
        adDisplayLimiter.firstUseDays = 2
        adDisplayLimiter.setCancelable(false)
        adDisplayLimiter.setForced(false)
        adDisplayLimiter.setAdCallback(object : AdCallback {})
        adDisplayLimiter.recordLaunch()
        AdDisplayLimiter.tryShowAd(requireActivity())
    }

    /**
     * Creates the PermissionRequester only once; later calls keep the existing one, which the
     * rationale dialog's presenter!! relies on.
     */
    override fun setPresenter() {
        if (presenter == null) {
            presenter = PermissionRequester()
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            // Arguments get an empty Bundle, so arguments is non-null for fragments made here.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
