/*
 * Scans every mounted storage root breadth-first and sorts the files it finds into new and
 * duplicate items by key, through a listener. startScanByBlock first lets the listener check its
 * known items, counting those kept. It then walks each root with onScanFromPath, which fills two
 * shared maps. Last, it reports both maps, the kept count and the elapsed time. cancel sets a
 * volatile flag that is checked between roots and before each child file.
 */
package com.lib.file

import app.analytics.AnalyticsMgr
import com.lib.log.Logger
import com.lib.utils.CommonSDCardUtil
import java.io.File
import java.io.FilenameFilter
import java.util.LinkedList

class FileScanner<T : FileScanner.ScanItem> {
    /**
     * Passed to listFiles; while null, every child is listed.
     */
    private var filenameFilter: FilenameFilter? = null

    /**
     * Volatile so that a cancel() from another thread is seen by the running loops;
     * startScanByBlock resets it to false.
     */
    @Volatile
    private var canceled: Boolean = false


    interface ScanListener<D : ScanItem> {

        suspend fun onScanStart()

        /**
         * Called even after a cancel, with whatever the maps held at that point.
         */
        suspend fun onScanFinished(
            isCanceled: Boolean,
            newFiles: Map<String, D>,
            duplicateFiles: Map<String, D>,
            oldCount: Int,
            costTime: Long
        )

        //检查每个原有旧文件
        suspend fun onCheckFile(oldFile: D, index: Int): Boolean

        //出现重复文件
        suspend fun handleDuplicate(file: D)

        //出现新文件
        suspend fun onNewFile(file: D, count: Int, oldIndex: Int)

        //每个新文件
        suspend fun toItem(file: File): D?

        //每个文件判断过滤之后都会回调此方法
        suspend fun onFileVisit(file: File)


        /**
         * Known items from a previous scan, each handed to onCheckFile in list order.
         */
        suspend fun getItems():List<D>
    }

    fun cancel() {
        canceled = true
    }

    fun getFilenameFilter(): FilenameFilter? {
        return filenameFilter
    }

    /**
     * Walks with a queue instead of recursion; only descendants of the given root are visited,
     * never the root itself.
     */
    private suspend fun onScanFromPath(
        file: File,
        currentNewFiles: HashMap<String, T>,
        currentDuplicateFiles: HashMap<String, T>,
        listener: ScanListener<T>,
        oldIndex: Int,
    ) {
        if (!file.exists() || canceled) {
            Logger.error("FileScanner", "onScanFromPath1 $file isCanceled=$canceled")
            return
        }
        val fileQueue = LinkedList<File>()
        var currentFile: File? = file
        while (currentFile != null) {
            // Null for an unreadable directory; it is skipped and the queued directories still get
            // scanned.
            val listFile = currentFile.listFiles(filenameFilter)
            if (listFile == null) {
                Logger.warn("FileScanner", "onScanFromPath6 listFile=null,currentFile=$currentFile")
            } else {
                for (child in listFile) {
                    if (canceled) {
                        Logger.warn("FileScanner", "onScanFromPath2 canceled")
                        // Returning here drops every directory still queued for this root.
                        return
                    }

                    listener.onFileVisit(child)

                    if (child.isDirectory) {
                        // Directories are only queued, never passed to toItem.
                        fileQueue.add(child)
                        continue
                    }
                    val item = listener.toItem(child)
                    if (item == null) {
                        Logger.error("FileScanner", "onScanFromPath5 onCheckFile null, $child")
                        continue
                    }
                    // The first item with a key stays in the new map; later ones overwrite its
                    // duplicate entry, so for three files with key K, new holds the first and
                    // duplicates holds the third.
                    if (currentNewFiles.containsKey(item.getKey())
                    ) {
                        //已发现相同的文件
                        currentDuplicateFiles[item.getKey()] = item
                        listener.handleDuplicate(item)
                    } else {
                        currentNewFiles[item.getKey()] = item
                        // The count is the map size after insertion, so the first new file gets 1.
                        listener.onNewFile(item, currentNewFiles.size, oldIndex)
                    }
                    Logger.debug("FileScanner", "onScanFromPath4 new file $child")
                }
            }
            currentFile = fileQueue.poll()
        }
    }


    suspend fun startScanByBlock(listener: ScanListener<T>) {
        val startTime = System.currentTimeMillis()
        canceled = false
        listener.onScanStart()

        val oldItems = listener.getItems()

        // For kept, kept, deleted, kept, onCheckFile receives indices 0, 1, 2, 2 and count ends at
        // 3.
        var count = 0
        for (item in oldItems) {
            //回调旧item的处理，看是否需要删除
            val delete = listener.onCheckFile(item, count)
            if (!delete) {
                count++
            }
        }

        val currentNewFiles = HashMap<String, T>()
        val currentDuplicates = HashMap<String, T>()

        val allRoots = CommonSDCardUtil.getAllMountedPath()
        AnalyticsMgr.logEventWithValue("GET_ALL_MOUNTED_PATH",allRoots.toString())

        Logger.info("FileScanner", "startScan0 roots=$allRoots")
        for (root in allRoots) {
            // Continue rather than break, so any remaining roots are only logged.
            if (canceled) {
                Logger.warn("FileScanner", "startScan1 canceled")
                continue
            }
            val sdCardFile = File(root)
            onScanFromPath(
                sdCardFile,
                currentNewFiles,
                currentDuplicates,
                listener,
                count
            )
        }
        Logger.info("FileScanner", "startScan.end ${currentNewFiles.size} ${currentDuplicates.size}")

        listener.onScanFinished(
            canceled,
            currentNewFiles,
            currentDuplicates,
            count,
            System.currentTimeMillis() - startTime
        )
    }


    /**
     * Two items with equal keys count as duplicates.
     */
    interface ScanItem {
        fun getKey(): String
    }
}
