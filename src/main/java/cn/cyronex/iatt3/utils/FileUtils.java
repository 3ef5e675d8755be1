/*
 * Copies files and directory trees byte by byte, and lists every file under a directory. copy
 * walks the source tree recursively, creating target directories and calling CopySdcardFile for
 * each file. getFile walks a tree and flattens it into one list.
 */
package cn.cyronex.iatt3.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final String TAG = "FileUtils";
    public FileUtils() {
    }
    /**
     * Returns false instead of throwing on any failure, such as a missing source or a target that
     * cannot be written.
     */
    public static boolean CopySdcardFile(String fromFile, String toFile){
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte[] bt = new byte[1024];
            int c;
            while((c = fosfrom.read(bt)) > 0){
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    /**
     * 利用递归进行文件的拷贝
     *
     * @param dir1 源路径
     * @param dir2  目的路径
     */
    public static boolean copy(String dir1, String dir2)  {
        // 源路径
        File file = new File(dir1);
        if (!file.exists()){
            return false;
        }
        // 源路径下的所有文件
        File[] files = file.listFiles();
        // 目的文件
        File targetFile = new File(dir2);
        // 目的路径不存在就创建
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        boolean ok = true;
        for (int i = 0; i < files.length; i++) {
            // 判断是否为文件夹
            if (files[i].isDirectory()) {
                // 文件夹的赋值
                String filePath = files[i].getPath() + "/";
                // dir2 is joined to names by plain concatenation, so it must end with a separator;
                // the recursive calls always add "/". Example: copy("/a/", "/b/") copies /a/x to
                // /b/x and recurses from /a/s/ into /b/s/.
                String targetFilePath = dir2+files[i].getName()+"/";
                if (!copy(filePath, targetFilePath)) {
                    // A failure is remembered, but the loop carries on: the remaining entries are
                    // still copied, and the result is false if any entry failed.
                    ok = false;
                }
            } else {
                // 源文件
                String filePath = files[i].getPath();
                // 目的文件
                String targetFilePath = dir2+files[i].getName();
                if (!CopySdcardFile(filePath,targetFilePath)) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    public static List<File> getFile(File dir){
        List<File> fileList = new ArrayList<>();
        File[] files = dir.listFiles();
        if(files == null){// 判断目录下是不是空的
            // listFiles returns null only when dir is not a readable directory; an empty directory
            // gives an empty list instead.
            return null;
        }
        for(File file:files){
            if (file.isFile()){
                // Inserting at the front puts a directory's own files before its subdirectories'
                // files, in reverse listing order. Example: a listing of [a, sub, b], where sub
                // holds [c], yields [b, a, c].
                fileList.add(0,file);
            }else {
                List<File> subFiles = getFile(file);
                if (subFiles != null) {
                    fileList.addAll(subFiles);
                }
            }
        }
        return fileList;
    }
}
