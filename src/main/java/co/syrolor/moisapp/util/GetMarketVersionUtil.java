/*
 * Background thread that downloads an app's store details page and cuts the version and publish
 * date text out of its HTML. Start it with start(); the outcome is posted to the handler given to
 * the constructor. A network exception sends GET_TYPE_FAILED with a message string in obj.
 * Otherwise GET_TYPE_SUCCESS is sent with an ArrayList holding the version and then the date, or
 * an empty list when the values cannot be cut out.
 */
package co.syrolor.moisapp.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GetMarketVersionUtil extends Thread {

    public final static int GET_TYPE_SUCCESS = 0; // 조회 성공
    public final static int GET_TYPE_FAILED = 1; // 조회 실패

    private final String URL = "https://play.google.com/store/apps/details?id=";
    private String packageName;
    private String url;

    private Handler handler;

    public GetMarketVersionUtil(Handler handler, String packageName) {
        this.handler = handler;
        this.packageName = packageName;
        // The request address is built once here from the package name passed in.
        url = URL + packageName;
    }

    @Override
    public void run() {
        ArrayList<String> resultArr = new ArrayList<String>();
        StringBuilder html = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection)url.openConnection();

            if (conn != null) {
                conn.setConnectTimeout(1000);
                conn.setUseCaches(false);

                // Any status other than 200 leaves html empty, and the parsing step below then
                // yields an empty result list.
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        html.append(line + '\n');
                    }
                    br.close();
                }
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = GET_TYPE_FAILED;
            msg.obj =  "데이터를 받아올 수 없습니다.";
            handler.sendMessage(msg);
            return;
        } finally {
            conn.disconnect();
        }

        try {
            // Skips the 15-character tag name plus two more characters, then reads up to the next
            // closing div; if the tag is absent, indexOf gives -1 and the start becomes 16.
            int verTagStart = html.indexOf("softwareVersion") + "softwareVersion".length()+2;
            int verTagEnd = html.indexOf("</div>", verTagStart);
            String verResult = html.substring(verTagStart, verTagEnd) ;
            verResult = verResult.replace(" ", "");

            int updateTagStart = html.indexOf("datePublished") + "datePublished".length()+2;
            int updateTagEnd = html.indexOf("</div>", updateTagStart);
            String updateResult = html.substring(updateTagStart, updateTagEnd) ;
            // Spaces are removed from both values before they are sent.
            updateResult = updateResult.replace(" ", "");

            resultArr.add(verResult);
            resultArr.add(updateResult);
        } catch (Exception e) {
            e.printStackTrace();
            resultArr.removeAll(resultArr);
        }

        // Not reached after a fetch failure, which has already sent GET_TYPE_FAILED.
        Message msg = new Message();
        msg.what = GET_TYPE_SUCCESS;
        msg.obj =  resultArr;
        handler.sendMessage(msg);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
