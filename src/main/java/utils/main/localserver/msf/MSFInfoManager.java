/*
 * Reads an msf container's header into an MSFInfo. It reads a 4-byte length, then that many bytes
 * of a JSON array giving each entry's hex length, hex offset and path. Each entry's absolute index
 * is its offset plus the prefix length. Any exception returns null instead of a partly filled
 * result.
 */
package utils.main.localserver.msf;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSFInfoManager {
    /**
     * 获取FileList。先取出input.read(flbs)读取的值str, 再以str为长度读取得到json
     */
    public MSFInfo load(File file) {
        MSFInfo MSFInfo = new MSFInfo();
        try {
            Log.e("load", file.getPath());
            FileInputStream is = new FileInputStream(file.getPath());
            byte[] checkinInfoBuffer = new byte[MSFInfo.CHECKIN_INFO_SIZE];
            is.read(checkinInfoBuffer);//读取头部长度信息
            int MSFInfoOffsetFromFileHeaderEnd = getInt(checkinInfoBuffer);//fileList json长度
            MSFInfo.fileListBytesLength = MSFInfoOffsetFromFileHeaderEnd;
            MSFInfo.path = file.getPath();
            byte[] fileListBytes = new byte[MSFInfoOffsetFromFileHeaderEnd];//json字节长度
            is.read(fileListBytes);//读取json字节
            is.close();
            JSONArray jsonArray = new JSONArray(new String(fileListBytes));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                MSFFileInfo fileInfo = new MSFFileInfo();
                // Values are hex strings. For example, offset "10" is 16, which with a 112-byte
                // prefix gives index 128.
                fileInfo.length = Integer.valueOf(jsonObject.getString("length"), 16);
                fileInfo.offset = Long.valueOf(jsonObject.getString("offset"), 16);
                fileInfo.index = fileInfo.offset + MSFInfo.getPrefixLenght();
                fileInfo.path = jsonObject.getString("path");
                MSFInfo.fileList.add(fileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MSFInfo = null;
        }
        return MSFInfo;
    }

    /**
     * For bytes 0x10, 0, 0, 0 this yields 16. Masking with 0xff stops each byte from being
     * sign-extended.
     */
    private int getInt(byte[] bb) {
        // little-endian 4-byte int
        return (int) ((((bb[3] & 0xff) << 24) | ((bb[2] & 0xff) << 16)
                | ((bb[1] & 0xff) << 8) | ((bb[0] & 0xff) << 0)));
    }
}
