/*
 * Stand-in for the data receivers (not part of the app), mounted by GameServer at /data: the analytics data server
 * (DataAPI posts one event JSON to the `global_data_server_address` setting) and the BDC log store (RecordSDK posts
 * {"__topic__","__logs__":[record]} to the `endpoint` meta-data + /project/logstore). Every body received is kept in
 * order with its path, and answered with {"code":0}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataApi implements HttpHandler {
    /** Each request received, as "path body". */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The global SDK's log upload (FullBuryUtil, `sUploadUrl` pointed here) posts its body gzipped
        String body = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new String(new java.util.zip.GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8")
                : GameServer.body(exchange);
        received.add(exchange.getRequestURI().getPath() + " " + body);
        System.out.println("[data server] " + exchange.getRequestURI().getPath() + " " + body);
        GameServer.reply(exchange, 200, "{\"code\":0}");
    }
}
