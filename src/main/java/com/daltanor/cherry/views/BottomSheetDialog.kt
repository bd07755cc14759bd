/*
 * Shows a modal bottom sheet with a title, a body, an optional image or dotted progress indicator,
 * and up to two buttons. Callers set it up with chained setters before showing it. Each setter
 * stores a value in a field, and no view is touched until onViewCreated calls createView, which
 * copies every stored value onto the inflated layout. onCreateDialog keeps the sheet fully
 * expanded, onResume and onStop toggle the progress indicator by its animation state, and
 * onDestroy drops both click listeners. So all settings must be made before the view is created;
 * later setter calls do not reach views that already exist.
 */
package com.daltanor.cherry.views

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.daltanor.cherry.R

class BottomSheetDialog : BottomSheetDialogFragment() {
    private var positiveListener: OnPositiveListener? = null
    private var negativeListener: OnNegativeListener? = null
    /**
     * Bundle key that newInstance writes the background color under and that createView reads it
     * back from.
     */
    private val BACK_GROUND: String = "BG"
    /**
     * Defaults to View.VISIBLE, so the progress indicator shows unless set otherwise; the same
     * holds for the cancel and positive buttons.
     */
    private var progressVisibility: Int = View.VISIBLE
    private var titleTxt: String = ""
    private var bodyTxt: String = ""
    private var negativeTxt: String = ""
    private var positiveTxt: String = ""
    private var cancelVisibility: Int = View.VISIBLE
    /**
     * Zero is the fully transparent color int, so mainLayout gets a transparent background unless
     * setBackgroundColor is called.
     */
    private var bgColor: Int = 0
    private var positiveVisibility: Int = View.VISIBLE
    /**
     * Null in this and the following tint and color fields means the layout's own styling is kept,
     * because createView applies each one only when it is non-null.
     */
    private var positiveTint: Int? = null
    private var negativeTint: Int? = null
    private var positiveTextColor: Int? = null
    private var negativeTextColor: Int? = null
    private var positiveStrokeTint: Int? = null
    private var negativeStrokeTint: Int? = null
    private var positiveAlpha:Float=1f
    private var imageVisibility:Int= View.GONE
    private var imageAlpha:Float=1f

    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvBody: TextView
    private lateinit var btNegative: MaterialButton
    private lateinit var btPositive: MaterialButton
    private lateinit var mainLayout: View
    /**
     * Zero means no image; createView calls setImageResource only for a nonzero id.
     */
    private var imageId:Int=0

    private lateinit var image: ImageView
    private lateinit var progressLayout : ConstraintLayout
    private var isDismissible: Boolean=false

    fun setBackgroundColor(color: Int): BottomSheetDialog {
        bgColor = color
        return this
    }

    fun setTitle(title: String): BottomSheetDialog {
        titleTxt = title
        return this
    }

    fun setBody(body: String): BottomSheetDialog {
        bodyTxt = body
        return this
    }

    fun setNegativeStrokeTint(source: Int): BottomSheetDialog {
        negativeStrokeTint = source
        return this
    }

    fun setPositiveStrokeTint(strokeColor: Int):BottomSheetDialog{
        positiveStrokeTint = strokeColor
        return this
    }

    fun setImageAlpha(alpha: Float):BottomSheetDialog{
        imageAlpha = alpha
        return this
    }

    /**
     * Only stored here; onCreateView copies it into isCancelable.
     */
    fun setDismissible(isCancelable:Boolean):BottomSheetDialog{
        isDismissible = isCancelable
        return this
    }
    fun setPositiveText(text: String): BottomSheetDialog {
        positiveTxt = text
        return this
    }

    fun setNegativeText(text: String): BottomSheetDialog {
        negativeTxt = text
        return this
    }

    fun setProgressVisibility(visibility: Int): BottomSheetDialog {
        progressVisibility = visibility
        return this
    }

    fun setCancelVisibility(visibility: Int): BottomSheetDialog {
        cancelVisibility = visibility
        return this
    }

    fun setPositiveVisibility(visibility: Int): BottomSheetDialog {
        positiveVisibility = visibility
        return this
    }

    fun setPositiveClickListener(listener: OnPositiveListener): BottomSheetDialog {
        positiveListener = listener
        return this
    }

    fun setPositiveAlpha(alpha: Float):BottomSheetDialog{
        positiveAlpha = alpha
        return this
    }
    /**
     * Registering a negative listener also makes the cancel button visible. This overrides an
     * earlier setCancelVisibility(View.GONE), unless setCancelVisibility is called again after
     * this.
     */
    fun setNegativeClickListener(listener: OnNegativeListener): BottomSheetDialog {
        cancelVisibility = View.VISIBLE
        negativeListener = listener
        return this
    }

    fun setNegativeBackgroundTint(source: Int): BottomSheetDialog {
        negativeTint = source
        return this
    }

    /**
     * Unlike most setters here, this returns Unit, so it cannot be chained and must be a separate
     * statement; the same holds for setPositiveTextColor.
     */
    fun setNegativeTextColor(color: Int){
        this.negativeTextColor = color
    }

    fun setPositiveTextColor(color: Int){
        this.positiveTextColor = color
    }

    fun setPositiveBackgroundTint(source: Int): BottomSheetDialog {
        positiveTint = source
        return this
    }

    /**
     * Builds a separate instance whose arguments Bundle carries the color; none of the receiver's
     * fields are copied to it. The argument color goes onto bottomLayout, while setBackgroundColor
     * colors mainLayout.
     */
    fun newInstance(backgroundColor: Int): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog()
        val args = Bundle()
        args.putInt(BACK_GROUND, backgroundColor)
        bottomSheetDialog.arguments = args
        return bottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog title bar, and R.style.Dialog supplies the theme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }


    fun setImageVisibility(visibility: Int):BottomSheetDialog{
        this.imageVisibility = visibility
        return this
    }

    fun setImage(imageId:Int):BottomSheetDialog{
        this.imageId = imageId
        return this
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.layout_bottom_dialog, container, false)
        // Read only when the view is inflated, so setDismissible must be called before the dialog
        // is shown. The default false blocks dismissal by back press or outside touch.
        isCancelable = isDismissible
        return v
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        createView(view)
    }

    private fun createView(view: View) {
        bottomLayout = view.findViewById(R.id.bottomLayout)
        tvTitle = view.findViewById(R.id.txtHeader)
        tvBody = view.findViewById(R.id.txtContent)
        btNegative = view.findViewById(R.id.btn_cancel)
        btPositive = view.findViewById(R.id.btn_ok)
        image = view.findViewById(R.id.noController)
        progressLayout = view.findViewById(R.id.progressLayout)
        mainLayout = view.findViewById(R.id.baseLayout)

        // The argument color is applied only when the dialog came from newInstance; otherwise
        // bottomLayout keeps the background from its layout.
        val data = arguments
        if (data != null) bottomLayout.setBackgroundColor(data.getInt(BACK_GROUND))

        mainLayout.setBackgroundColor(bgColor)
        tvTitle.setText(getTitle())
        tvBody.setText(getBodyTxt())
        btNegative.setText(getNegativeTxt())
        btPositive.setText(getPositiveTxt())
        btPositive.alpha = positiveAlpha
        image.alpha = imageAlpha
        btNegative.visibility = cancelVisibility
        btPositive.visibility = positiveVisibility

        // These two lines can only make progressLayout VISIBLE, never hide it, so it keeps its
        // layout visibility when neither is VISIBLE. The progress view and the image then get
        // their own visibility below. For example, progress GONE and image VISIBLE gives a shown
        // container, a hidden indicator and a shown image.
        if(progressVisibility == View.VISIBLE)progressLayout.visibility = View.VISIBLE
        if(imageVisibility == View.VISIBLE)progressLayout.visibility = View.VISIBLE

        // The fragment's view is already set when onViewCreated runs, so this finds the same
        // hierarchy as the view parameter.
        this.view!!.findViewById<CircularDottedProgress>(R.id.progress).visibility = progressVisibility
        image.visibility = imageVisibility
        if(imageId != 0) image.setImageResource(imageId)

        btPositive.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // v is the clicked button. Nothing here dismisses the sheet, so a listener has to
                // call dismiss itself if the sheet should close.
                positiveListener?.onOk(v!!)
            }

        })
        btNegative.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                negativeListener?.onCancel(v!!)
            }

        })
        // The tint colors both the fill and the outline. A stroke tint set separately wins for the
        // outline because it is applied later. For example, negativeTint red with
        // negativeStrokeTint blue gives a red fill and a blue outline.
        if (negativeTint != null) {
            val color = negativeTint
            btNegative.backgroundTintList = ColorStateList.valueOf(color!!)
            btNegative.strokeColor = ColorStateList.valueOf(color)
        }
        if (positiveTint != null) {
            val color = positiveTint
            btPositive.backgroundTintList = ColorStateList.valueOf(color!!)
            btPositive.strokeColor = ColorStateList.valueOf(color)
        }

        if (positiveTextColor != null) {
            val color = positiveTextColor
            btPositive.setTextColor(color!!)
        }

        if (negativeTextColor != null) {
            val color = negativeTextColor
            btNegative.setTextColor(color!!)
        }

        if (positiveStrokeTint != null) {
            val color = positiveStrokeTint
            btPositive.strokeColor = ColorStateList.valueOf(color!!)
        }

        if (negativeStrokeTint != null) {
            val color = negativeStrokeTint
            btNegative.strokeColor = ColorStateList.valueOf(color!!)
        }
    }

    /**
     * When the indicator is not animating, this reapplies the configured visibility, undoing a
     * GONE that onStop may have set.
     */
    override fun onResume() {
        super.onResume()
        if(!view!!.findViewById<CircularDottedProgress>(R.id.progress).isAnimating){
            view!!.findViewById<CircularDottedProgress>(R.id.progress).visibility = progressVisibility
        }
    }

    /**
     * Hides the indicator only while it is animating when the fragment stops; the view!! calls
     * need the view to still exist at this point.
     */
    override fun onStop() {
        super.onStop()
        if(view!!.findViewById<CircularDottedProgress>(R.id.progress).isAnimating){
            view!!.findViewById<CircularDottedProgress>(R.id.progress).visibility = View.GONE
        }
    }

    private fun getBodyTxt(): String {
        return bodyTxt
    }

    private fun getNegativeTxt(): String {
        return negativeTxt
    }

    private fun getPositiveTxt(): String {
        return positiveTxt
    }

    private fun getTitle(): String {
        return titleTxt
    }

    /**
     * The soft keyboard starts hidden, and the window resizes when the keyboard opens. A null
     * window throws NullPointerException instead of returning a dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.run {
            window.run {
                window?.let {
                    it.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    )
                } ?: throw NullPointerException()
            }
            // Runs on every show and expands the sheet at once, so it never opens half-collapsed.
            // The cast holds because BottomSheetDialogFragment creates a Material
            // BottomSheetDialog.
            setOnShowListener { di ->
                val sheetDialog =
                    di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet =
                    sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Keep the sheet fully expanded: any drag snaps it back
                behavior.setBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        }
        return dialog
    }


    /**
     * Releases both listener references when the fragment is destroyed, so the fragment no longer
     * keeps the objects that registered them.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }

    private fun unregister() {
        if (negativeListener != null) {
            negativeListener = null
        }
        if (positiveListener != null) {
            positiveListener = null
        }
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda, as in setPositiveClickListener {
     * v -> ... }.
     */
    fun interface OnPositiveListener {
        fun onOk(view: View)
    }

    fun interface OnNegativeListener {
        fun onCancel(view: View)
    }
}
