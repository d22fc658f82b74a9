/*
 * Finds Word, Excel, PowerPoint, PDF and text files under external storage on background threads
 * and tells a Handler when done. getAllFolderData walks three fixed folders and sends the matching
 * absolute paths in the message bundle under "data". getFolderData instead refills the shared
 * static per-type lists from one folder and merges them into allData, newest first, before sending
 * SCAN_FINISH. Callers should read those lists only after that message. Both walks keep a queue of
 * directories instead of recursing, so deep trees do not grow the call stack.
 */
package com.zenbetro.filepicker.util;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenbetro.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ScanDirUtils {

    /**
     * Message what codes: SCAN_FINISH after getFolderData, SCAN_ALL_FINISH after getAllFolderData.
     */
    public static int SCAN_FINISH = 1;

    public static int SCAN_ALL_FINISH = 2;

    /**
     * Filled only by getFolderData and cleared at the start of each run: the per-type lists hold
     * matches in walk order, and allData holds their union sorted newest first.
     */
    public static ArrayList<EssFile> allData=new ArrayList<>();

    public static ArrayList<EssFile> wordData=new ArrayList<>();

    public static ArrayList<EssFile> xlsData=new ArrayList<>();

    public static ArrayList<EssFile> pptData=new ArrayList<>();

    public static ArrayList<EssFile> pdfData=new ArrayList<>();

    public static ArrayList<EssFile> txtData=new ArrayList<>();

    /**
     * 异步线程取得所有文件数据
     * @param handler handler
     */
    public static void getAllFolderData(final Handler handler){
        // Runs on a new thread on each call and never touches the static lists, so its results
        // travel only in the message.
        new Thread(){

            @Override
            public void run() {
                super.run();
                // 1. qq默认目录
                String qqPath=Environment.getExternalStorageDirectory().toString()+"/Tencent/QQfile_recv";
                // 2. 微信默认目录
                String wechatPath=Environment.getExternalStorageDirectory().toString()+"/Tencent/MicroMsg/Download";
                // 3. 钉钉
                String dingPath=Environment.getExternalStorageDirectory().toString()+"/DingTalk";
                ArrayList<String> listArr = new ArrayList<>();
                // Paths are appended folder by folder; a missing or unreadable folder adds
                // nothing, because listFiles returns null for it.
                listArr.addAll(scanAllDirNoRecursion(qqPath));
                listArr.addAll(scanAllDirNoRecursion(wechatPath));
                listArr.addAll(scanAllDirNoRecursion(dingPath));

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", listArr);
                message.setData(bundle);
                message.what = SCAN_ALL_FINISH;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 按层扫描去取得所有文件,没有递归
     * @param path  给定的路径绝对地址
     * @return 取得给定路径下所有该拓展的列表信息
     */
    private static List<String> scanAllDirNoRecursion(String path){
        // Top-level files are filtered at once and subfolders are queued. The loop then takes
        // folders from the front and adds their subfolders to the back, so the order is
        // breadth-first: root files, then first-level folders, then deeper ones.
        List<String> list = new ArrayList<>();

        // 检测目录
        LinkedList<File> queue=new LinkedList<>();
        File[] files = new File(path).listFiles();

        if (files==null){ return new ArrayList<>();}
        for (File f:files){
            if (f.isDirectory()){
                queue.add(f);
            }else {
                list.addAll(filterAllFiles(f));
                System.out.println(f.getAbsolutePath());
            }
        }

        // 检测文件
        while (!queue.isEmpty()){
            File f=queue.removeFirst();
            if (f.isDirectory()){
                File[] temp = f.listFiles();
                if (temp==null){ continue; }
                for (File s:temp){
                    if (s.isDirectory()){
                        queue.add(s);
                    }else {
                        list.addAll(filterAllFiles(s));
                    }
                }
            }else{
                System.out.println(f);
            }
        }
        return list;
    }

    /**
     * 过滤不符合该拓展的文件
     * @param f 文件
     * @return  符合拓展时包含该文件路径的列表,否则为空列表
     */
    private static List<String> filterAllFiles(File f){
        List<String> list = new ArrayList<>();
        // Matching is on the name ending and is case-sensitive, so "a.docx" matches but "a.PDF"
        // does not; the result has one entry or none.
        if(f.getName().endsWith(".doc") || f.getName().endsWith(".docx")
        || f.getName().endsWith(".xls") || f.getName().endsWith(".xlsx")
        || f.getName().endsWith(".ppt") || f.getName().endsWith(".pptx")
        || f.getName().endsWith(".pdf") || f.getName().endsWith(".txt"))
        { list.add(f.getAbsolutePath()); }
        return list;
    }


    /**
     * 异步线程取得信息
     * @param handler handler
     * @param path    要过滤的路径
     */
    public static void getFolderData(final Handler handler, final String path){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The class lock stops two concurrent runs from clearing and filling the shared
                // lists at the same time; the message is sent after the lock is released.
                synchronized (ScanDirUtils.class) {
                    allData.clear();
                    wordData.clear();
                    xlsData.clear();
                    pptData.clear();
                    pdfData.clear();
                    txtData.clear();
                    scanDirNoRecursion(path);
                }

                handler.sendEmptyMessage(SCAN_FINISH);
            }
        }.start();
    }

    /**
     * 按层扫描去取得所有文件
     * @param path  给定的路径绝对地址
     */
    private static void scanDirNoRecursion(String path){
        // 检测目录
        LinkedList<File> queue=new LinkedList<File>();
        File f = new File(path);
        // For a path that is not a directory, every list stays empty and the caller still sends
        // SCAN_FINISH.
        if (!f.isDirectory()) return ;
        File[] files = orderByDate(f);
        if (files==null){ return;}
        for (File temp:files){
            if (temp.isDirectory()){
                queue.add(temp);
            }else {
                filterFile(temp);
                System.out.println(temp.getAbsolutePath());
            }
        }


        // 检测文件
        while (!queue.isEmpty()){
            File temp=queue.removeFirst();
            if (temp.isDirectory()){
                File[] fileArr=orderByDate(temp);
                if (fileArr==null){
                    continue;
                }
                for (File s:fileArr){
                    if (s.isDirectory()){
                        queue.add(s);
                    }else {
                        filterFile(s);
                    }
                }
            }else{
                System.out.println(temp);
            }
        }

        //将所有列表取得的文件合并到一个list中
        allData.addAll(wordData);
        allData.addAll(xlsData);
        allData.addAll(pptData);
        allData.addAll(pdfData);
        allData.addAll(txtData);
        // 合并后排序
        orderByDate(allData);
    }


    /**
     * 过滤不符合该拓展的文件
     * @param f 文件
     */
    private static void filterFile(File f){
        // The first matching branch wins, so each file lands in at most one list, e.g. "notes.txt"
        // only in txtData; other extensions are ignored.
        if(f.getName().endsWith(".doc") || f.getName().endsWith(".docx")){
            EssFile fileInfo = getFileInfoFromFile(new File(f.getAbsolutePath()));
            wordData.add(fileInfo);
        }else if(f.getName().endsWith(".xls") || f.getName().endsWith(".xlsx")){
            EssFile fileInfo = getFileInfoFromFile(new File(f.getAbsolutePath()));
            xlsData.add(fileInfo);
        }else if(f.getName().endsWith(".ppt") || f.getName().endsWith(".pptx")){
            EssFile fileInfo = getFileInfoFromFile(new File(f.getAbsolutePath()));
            pptData.add(fileInfo);
        }else if (f.getName().endsWith(".pdf")){
            EssFile fileInfo = getFileInfoFromFile(new File(f.getAbsolutePath()));
            pdfData.add(fileInfo);
        }else if (f.getName().endsWith(".txt")){
            EssFile fileInfo = getFileInfoFromFile(new File(f.getAbsolutePath()));
            txtData.add(fileInfo);
        }
    }

    /**
     * 取得文件信息
     * @param file file
     * @return 文件信息
     */
    private static EssFile getFileInfoFromFile(File file) {
        return new EssFile(file);
    }

    // 按修改时间降序排列目录下的文件,目录不可读时返回null
    private static File[] orderByDate(File file){
        // Null here means an unreadable directory, which callers skip.
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File first, File second) {
                // The sign of the long difference is mapped to -1, 0 or 1 rather than narrowed to
                // int, so large gaps keep their sign; times 2000 and 1000 give diff 1000 and -1,
                // putting the newer file first.
                long diff = first.lastModified() - second.lastModified();
                if (diff > 0)
                    return -1;
                else if (diff == 0)
                    return 0;
                else
                    return 1;
            }

            public boolean equals(Object other) {
                return true;
            }
        });
        return files;
    }

    // 按修改时间降序排列
    private static void orderByDate(ArrayList<EssFile> list){
        Collections.sort(list, new Comparator<EssFile>() {
            public int compare(EssFile file1, EssFile file2) {
                // Uses the same newest-first rule, applied to each EssFile's underlying File.
                long diff = file1.getFile().lastModified() - file2.getFile().lastModified();
                if (diff > 0)
                    return -1;
                else if (diff == 0)
                    return 0;
                else
                    return 1;
            }

            public boolean equals(Object other) {
                return true;
            }
        });
    }
}
