package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceParams {


    /**
     * Returns operator name and type for every call. NetworkTypeName is added only when there is
     * an active network.
     */
    public static List<NameValuePair> getNetworkParams(Context context) {
        List<NameValuePair> result = new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //当前关联的网络运营商
        result.add(new BasicNameValuePair("NetworkOperatorName", tm.getNetworkOperatorName()));
        //网络类型常量
        result.add(new BasicNameValuePair("NetworkType", String.valueOf(tm.getNetworkType())));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwi = cm.getActiveNetworkInfo();
        if (nwi != null) {

            //网络类型名称
            result.add(new BasicNameValuePair("NetworkTypeName", nwi.getTypeName()));

        }

        return result;
    }

    /**
     * The OS release string and API level. The context argument is not read.
     */
    public static List<NameValuePair> getSystemParams(Context context) {
        List<NameValuePair> result = new ArrayList<>();

        result.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
        result.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));

        return result;
    }

    /**
     * Read from the static Build fields. The context argument is not read.
     */
    public static List<NameValuePair> getCpuParams(Context context) {
        List<NameValuePair> result = new ArrayList<>();

        result.add(new BasicNameValuePair("cpuAbi", Build.CPU_ABI));
        result.add(new BasicNameValuePair("cpuAbi2", Build.CPU_ABI2));
        result.add(new BasicNameValuePair("model", Build.MODEL));

        return result;
    }

    /**
     * Every value is a string. Float fields use Java's String.valueOf(float) form, e.g. "3.0".
     */
    public static List<NameValuePair> getDisplayParams(Context context) {
        List<NameValuePair> result = new ArrayList<>();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        result.add(new BasicNameValuePair("density", String.valueOf(dm.density)));
        result.add(new BasicNameValuePair("densityDpi", String.valueOf(dm.densityDpi)));
        result.add(new BasicNameValuePair("scaledDensity", String.valueOf(dm.scaledDensity)));

        result.add(new BasicNameValuePair("heightPixels", String.valueOf(dm.heightPixels)));
        result.add(new BasicNameValuePair("widthPixels", String.valueOf(dm.widthPixels)));
        result.add(new BasicNameValuePair("xdpi", String.valueOf(dm.xdpi)));
        result.add(new BasicNameValuePair("ydpi", String.valueOf(dm.ydpi)));

        return result;
    }


    /**
     * Returns the first address that is neither loopback nor link-local, in enumeration order. It
     * may be IPv4 or IPv6. Returns null if none is found or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

}
