/*
 * Shows image URLs from intent extras as a swipeable full-screen gallery. startPhotoView packs the
 * list, start index, caption and title mode into an intent. initView reads them back, removes
 * empty URLs, fixes the start index and attaches the adapter. The adapter builds PhotoView pages
 * from a small reuse pool, and it and the page listener both read the shared mImages. With type 1
 * the toolbar shows "page/total" and updates on each swipe; otherwise it shows the caption.
 */
package com.beldador.commonlib.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.beldador.commonlib.utils.setUrl
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_photo_view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import uk.co.senab.photoview.PhotoView

class PhotoViewActivity : Activity() {

    /**
     * Stays null until initView runs, so getCount reports 0 pages before then.
     */
    private var mImages: List<String>? = null

    private val mAdapter: PagerAdapter = object : PagerAdapter() {

        // Recycled pages, reused by instantiateItem
        private val mViews = ArrayList<PhotoView>()

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = mImages?.size ?: 0

        @SuppressLint("CheckResult")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var imageView: PhotoView
            // An empty pool gets a fresh view pushed into it, so the removeAt(0) below always
            // succeeds and every page is taken from the pool.
            if (mViews.size == 0) {
                imageView = PhotoView(this@PhotoViewActivity)
                imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mViews.add(imageView)
            }
            imageView = mViews.removeAt(0)
            // The empty-string fallback applies only if mImages is null.
            imageView.setUrl(mImages?.get(position) ?: "")

            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val imageView = `object` as PhotoView
            container.removeView(imageView)
            // Returns the detached view to the pool, so the next instantiateItem reuses it instead
            // of building a new one.
            mViews.add(imageView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because the synthetic view references need the inflated
        // layout.
        setContentView(com.beldador.commonlib.R.layout.activity_photo_view)
        initView()
        setStatusBar()
    }

    private fun setStatusBar() {
        // Sets a white status bar with dark icons and lays the content out below it.
        ImmersionBar.with(this)
            .statusBarColor(com.beldador.commonlib.R.color.color_white)    //状态栏颜色
            .statusBarDarkFont(true)
            .keyboardEnable(false)
            .fitsSystemWindows(true)
            .init()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        mImages = intent.getStringArrayListExtra("image_photo")
        // Drops null or empty entries, so the page count and the "n/total" title count only usable
        // URLs, and the position skips the ones dropped before it.
        val position = intent.getIntExtra("position_photo", 0)
            .let { it - (mImages?.take(it)?.count { url -> url.isNullOrEmpty() } ?: 0) }
        // Must run after position is adjusted, because that count reads the unfiltered list. For
        // example, [a, "", b, c] with position 3 has one empty entry before index 3, so position
        // becomes 2, which is c in the filtered [a, b, c].
        mImages = mImages?.filterNot { it.isNullOrEmpty() }

        toolbarBack.onClick { finish() }

        if (intent.getIntExtra("type", 0)==1) {
            toolbar_title.text = "${position+1}/${mImages?.size}"
        } else {
            toolbar_title.text = intent.getStringExtra("content")
        }


        viewPager.adapter = mAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (intent.getIntExtra("type", 0)==1){
                    toolbar_title.text = "${position+1}/${mImages?.size}"
                }
            }
        })
        // Runs after the adapter is attached, so the pager knows the page count when it moves to
        // the start page.
        viewPager.setCurrentItem(position)

    }

    companion object {
        /**
         * position indexes the images list as passed, empty entries included; type 1 selects the
         * counter title.
         */
        fun startPhotoView(context: Context, images: ArrayList<String>, position: Int, content: String,type :Int) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putStringArrayListExtra("image_photo", images)
            intent.putExtra("position_photo", position)
            intent.putExtra("content", content)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
