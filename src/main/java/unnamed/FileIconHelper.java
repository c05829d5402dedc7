package unnamed;

import com.blankj.utilcode.util.FileUtils;
import com.zalvomex.im.chat.R;

import java.util.Locale;

/**
 * A file's type as the file screens show it: a label and an icon, both from the name's extension.
 */
public class FileIconHelper {

    /** The extension in capitals, e.g. PDF; empty for a name without one. */
    public static String getFileTypeLabel(String name) {
        return FileUtils.getFileExtension(name).toUpperCase(Locale.ROOT);
    }

    public static int getFileIconRes(String name) {
        switch (FileUtils.getFileExtension(name).toLowerCase(Locale.ROOT)) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "txt":
            case "doc":
            case "docx":
                return R.drawable.ic_file_doc;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.ic_file_zip;
            default:
                return R.drawable.ic_file_other;
        }
    }
}
