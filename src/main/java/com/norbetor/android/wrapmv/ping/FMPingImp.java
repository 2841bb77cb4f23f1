/*
 * Checks whether an FMPingAddress can be reached, and all methods are static with no shared state.
 * ping first runs the system ping command and parses its printed summary in getPingStatus into an
 * FMPingResult. If ping throws anything other than an interrupt, it falls back to
 * InetAddress.isReachable. scan and connect are separate yes-or-no checks: scan opens a TCP
 * connection to the URL's port, and connect makes an HTTP GET that counts only status 200.
 */
package com.norbetor.android.wrapmv.ping;

import com.norbetor.android.utils.FMFileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class FMPingImp {

    /**
     * 同步方式执行{@link FMPingAddress}检测，优先采用sytem ping
     *
     * @param fmPingAddress
     * @return
     */
    public static FMPingResult ping(FMPingAddress fmPingAddress) {
        FMPingResult fmPingResult = null;
        try {
            fmPingResult = pingByNative(fmPingAddress);
        } catch (InterruptedException e) {
            // An interrupt is not retried with the Java method. It returns a result marked
            // unreachable.
            fmPingResult = new FMPingResult(fmPingAddress.getAddress());
            fmPingResult.isReachable = false;
            fmPingResult.error = "Interrupted";
        } catch (Exception e) {
            // Only thrown exceptions, such as exec failing, reach this fallback. A ping that exits
            // non-zero returns normally with its error set.
            fmPingResult = pingByJava(fmPingAddress);
        }
        return fmPingResult;
    }

    /**
     * 采用系统ping命令方式
     *
     * @param fmPingAddress
     * @return
     * @throws IOException
     */
    public static FMPingResult pingByNative(FMPingAddress fmPingAddress) throws IOException, InterruptedException {
        InetAddress inetAddress = fmPingAddress.getInetAddress();
        FMPingResult fpr = new FMPingResult(fmPingAddress.getAddress());

        StringBuilder echo = new StringBuilder();
        Process process;

        // The -w deadline takes whole seconds, so 2500 ms becomes 2. A result below 1 is raised to
        // 1.
        long sec = fmPingAddress.getTimeoutMillis() / 1000;
        if (sec < 1) {
            sec = 1;
        }

        String ip = inetAddress.getHostAddress();
        String command;

        // If no address string is available, the host name is passed to ping instead.
        if (ip != null) {
            if (FMIPTools.isIPv6Address(ip)) {
                command = "ping6";
            } else if (FMIPTools.isIPv4Address(ip)) {
                command = "ping";
            } else {
                command = "ping";
            }
        } else {
            command = "ping";
            ip = inetAddress.getHostName();
        }

        // One echo request (-c 1), bounded by the whole-second deadline. The waitFor on the next
        // line makes the output be read only after the process has ended.
        process = Runtime.getRuntime().exec(command + " -c 1 -w " + sec + " " + ip);
        process.waitFor();

        int exit = process.exitValue();

        if (exit == 0) {
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader buffer = new BufferedReader(reader);
            String line = "";

            while ((line = buffer.readLine()) != null) {
                echo.append(line).append("\n");
            }

            return getPingStatus(fpr, echo.toString());
        }

        // Every exit code other than 0 and 1 is reported with the "exit = 2" text.
        if (exit == 1) {
            fpr.error = "failed, exit = 1";
        } else {
            fpr.error = "error, exit = 2";
        }

        return fpr;
    }

    public static FMPingResult getPingStatus(FMPingResult pingResult, String output) {
        String error;

        // The leading space keeps "100% packet loss" from matching, since that text has "1" before
        // "00%".
        if (output.contains(" 0% packet loss")) {
            int start = output.indexOf("/mdev = ");
            int end = output.indexOf(" ms\n", start);

            if (start == -1 || end == -1) {
                // With no summary line, the whole output becomes the error and isReachable is not
                // set here.
                error = "Error: " + output;
            } else {
                // For "rtt min/avg/max/mdev = 12.1/13.4/15.0/1.2 ms" the offset of 8 skips "/mdev
                // = ", leaving "12.1/13.4/15.0/1.2". stats[1] then gives the average, 13.4.
                output = output.substring(start + 8, end);
                String stats[] = output.split("/");

                pingResult.isReachable = true;
                pingResult.timeTaken = Float.parseFloat(stats[1]);
                return pingResult;
            }
        } else if (output.contains("100% packet loss")) {
            error = "100% packet loss";
        } else if (output.contains("% packet loss")) {
            error = "partial packet loss";
        } else if (output.contains("unknown host")) {
            error = "unknown host";
        } else {
            error = "unknown error in getPingStatus";
        }

        pingResult.error = error;
        return pingResult;
    }

    /**
     * 采用java的InetAddress方式，但与系统ping不一样，可能不是同网络环境，不可ping到
     *
     * @param fmPingAddress
     * @return
     */
    public static FMPingResult pingByJava(FMPingAddress fmPingAddress) {
        InetAddress inetAddress = fmPingAddress.getInetAddress();
        FMPingResult fpr = new FMPingResult(fmPingAddress.getAddress());

        try {
            long start = System.nanoTime();
            boolean status = inetAddress.isReachable(fmPingAddress.getTimeoutMillis());
            long diff = System.nanoTime() - start;
            // Nanoseconds to milliseconds, so 2,500,000 ns gives 2.5. It is recorded even when the
            // host is unreachable.
            fpr.timeTaken = diff / 1E06F;
            fpr.isReachable = status;

            if (!status) {
                fpr.error = "Timed Out";
            }

        } catch (IOException e) {
            fpr.isReachable = false;
            fpr.error = "IOException: " + e.getMessage();
        }
        return fpr;
    }


    /**
     * 放弃Native和Java采用的Url访问方式，直接socket
     *
     * @param fmPingAddress
     * @return
     */
    public static boolean scan(FMPingAddress fmPingAddress) {
        Socket socket = null;
        URL url;

        int port;
        try {
            url = new URL(fmPingAddress.getAddress());
            port = url.getPort() == -1 ? 80 : url.getPort();
            socket = new Socket();
            // Connects to the resolved InetAddress, not to the URL's host string.
            socket.connect(new InetSocketAddress(fmPingAddress.getInetAddress(), port), fmPingAddress.getTimeoutMillis());
            socket.setSoTimeout(fmPingAddress.getTimeoutMillis());
            // Success means only that the connection was made. The finally block closes the socket
            // right away.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FMFileUtils.closeQuietly(socket);
        }
    }

    /**
     * http 请求该address访问地址
     *
     * @param fmPingAddress
     * @return
     */
    public static boolean connect(FMPingAddress fmPingAddress) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(fmPingAddress.getAddress());
            connection = (HttpURLConnection) url.openConnection();
            // 设置请求方式
            connection.setRequestMethod("GET");
            // 连接超时
            connection.setConnectTimeout(fmPingAddress.getTimeoutMillis());
            // This call sends the request. Any status other than 200, or any IOException, yields
            // false.
            int code = connection.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // Runs on both success and failure, releasing the connection.
                connection.disconnect();
            }
        }
    }

}
