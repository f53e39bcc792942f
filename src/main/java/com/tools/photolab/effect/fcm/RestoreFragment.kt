/*
 * Shows the files found in the app's folder on external storage as a three-column grid, newest
 * first, with an empty-state layout when there are none. onCreateView inflates the layout,
 * installs a CrashHandler as the default uncaught exception handler, loads the files and builds a
 * CreatePhotosAdapter over them. Tapping a photo opens CreatePhotoViewActivity with its path under
 * request code 1. An OK result, or a changed file count on resume, reloads the list and rebuilds
 * the adapter. photoFiles, adapter and the two views are lateinit, so initViews(view) must set
 * them before onResume or onActivityResult uses them.
 */
package com.tools.photolab.effect.fcm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.photolab.effect.activity.CreatePhotoViewActivity
import com.tools.photolab.effect.adapter.CreatePhotosAdapter
import com.tools.photolab.effect.listener.PhotoClickListener
import com.tools.photolab.effect.base.BaseFragment
import com.tools.photolab.effect.base.BaseView
import com.tools.photolab.effect.presenter.IdlePresenter
import com.tools.photolab.effect.utils.CrashHandler
import photoeditor.shartine.mobile.R
import java.io.File

class RestoreFragment : BaseFragment<IdlePresenter>(), BaseView, View.OnClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var photoFiles: ArrayList<File>
    private lateinit var adapter: CreatePhotosAdapter
    private lateinit var relDataNotFound: LinearLayout

    val viewId: Int
        get() = R.layout.activity_my_photos

    override fun setPresenter() {
        if (presenter == null) {
            presenter = IdlePresenter()
        }
    }

    companion object {
        fun newInstance(): RestoreFragment {
            return RestoreFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initViews() {
    }

    private fun initViews(view: View) {
        // Replaces the process-wide default handler, along with any earlier one, each time the
        // view is created.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(requireActivity()))
        relDataNotFound = view.findViewById(R.id.relDataNotFound)
        relDataNotFound.visibility = View.GONE
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
        }
        recyclerView = view.findViewById(R.id.recyclerMyPhotos)
        // Lays the grid out in three columns per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        photoFiles = loadPhotoFiles()
        setupAdapter()
    }


    /**
     * Returns an empty list when the folder is missing or is not a directory, because listFiles()
     * then gives null and nothing is added.
     */
    private fun loadPhotoFiles(): ArrayList<File> {
        val files = arrayListOf<File>()
        val picFolder = File(
            Environment.getExternalStorageDirectory().toString() + getString(R.string.app_folder)
        )
        picFolder.listFiles()?.forEach { file -> files.add(file) }
        // 从大到小
        files.sortWith(Comparator { f1, f2 ->
            val diff: Long = f2.lastModified() - f1.lastModified()
            // Maps the Long difference to its sign instead of casting it to Int, which could
            // overflow. For example, f1 at 100 ms and f2 at 200 ms give diff 100 and result 1, so
            // f1 sorts after f2 and newer files come first.
            when {
                diff > 0 -> 1
                diff == 0L -> 0
                else -> -1
            }
        })
        // Asks the media scanner to scan the folder path on every load, including loads in
        // onResume.
        requireActivity().sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + getString(R.string.app_folder)
                    )
                )
            )
        )
        return files
    }

    private fun updateEmptyState() {
        // Shows the grid when there is at least one file and the not-found layout otherwise, so
        // the two are never visible together.
        if (photoFiles.size > 0) {
            recyclerView.visibility = View.VISIBLE
            relDataNotFound.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            relDataNotFound.visibility = View.VISIBLE
        }
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * Builds a fresh adapter over the current photoFiles instance. It must run again after
     * photoFiles is reassigned, because the old adapter keeps the old list.
     */
    private fun setupAdapter() {
        adapter = CreatePhotosAdapter(requireContext(), photoFiles,
            object : PhotoClickListener {
                override fun onPhotoClick(path: String?) {
                    Intent(
                        requireContext(),
                        CreatePhotoViewActivity::class.java
                    ).apply {
                        putExtra("uriImage", path)
                        startActivityForResult(this, 1)
                    }
                }
            })
        recyclerView.adapter = adapter
        updateEmptyState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one used when a photo is tapped, and cancelled results leave
        // the grid unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            photoFiles = loadPhotoFiles()
            setupAdapter()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(viewId, container, false).also {
            initViews(it)
        }
    }

    override fun onResume() {
        // Reloads the folder on every resume but rebuilds the adapter only when the count changes,
        // so replacing one file with another leaves the shown list unchanged. On the first resume
        // the list was just loaded in onCreateView, so the counts normally match.
        val newPhotoFiles = loadPhotoFiles()
        if (photoFiles.size != newPhotoFiles.size) {
            photoFiles = newPhotoFiles
            setupAdapter()
        }
        super.onResume()
    }

}
