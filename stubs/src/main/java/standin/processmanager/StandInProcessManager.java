// Stand-in for the process manager that deployer:cluster:opmn:// and opmn:corbaname: ask for the
// server processes of an instance: an HTTP server on the loopback address that knows the processes
// named on its command line (instance, service, host and port of each) and answers
//   GET /opmn/servers?instance=I&service=S[&application=A]
// with <servers><server host=".." port=".."/>...</servers>. It does not track applications: every
// process of the instance is taken to run every application. Each process is also published in
// this process's resource directory (service address = instance name, protocol = service).
//   java standin.processmanager.StandInProcessManager <port> <instance>:<service>=<host>:<port> ...
package standin.processmanager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.as.management.rds.remotequery.InternalDirectory;
import oracle.as.management.rds.remotequery.QueryEndpoint;

public class StandInProcessManager implements HttpHandler {

    private final HttpServer http_;
    private final List<QueryEndpoint> processes_ = new ArrayList<QueryEndpoint>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StandInProcessManager <port> <instance>:<service>=<host>:<port> ...");
            System.exit(2);
        }
        String[] processes = new String[args.length - 1];
        System.arraycopy(args, 1, processes, 0, processes.length);
        StandInProcessManager pm = start(Integer.parseInt(args[0]), processes);
        System.out.println("Stand-in process manager listening on http://localhost:" + pm.getPort() +
                           "/opmn/servers (deployer:cluster:opmn://localhost:" + pm.getPort() + "/<instance>)");
        Thread.currentThread().join();
    }

    private StandInProcessManager(int port) throws IOException {
        http_ = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    /**
     * Starts a process manager on the port (0: any free one) knowing the processes, each given as
     * instance:service=host:port; stop() ends it.
     */
    public static StandInProcessManager start(int port, String... processes) throws IOException {
        StandInProcessManager pm = new StandInProcessManager(port);
        for (String p : processes) {
            int colon = p.indexOf(':'), eq = p.indexOf('='), last = p.lastIndexOf(':');
            if (colon <= 0 || eq < colon || last < eq)
                throw new IllegalArgumentException("Not instance:service=host:port: " + p);
            pm.processes_.add(new QueryEndpoint(p.substring(0, colon), p.substring(colon + 1, eq),
                                                p.substring(eq + 1, last), Integer.parseInt(p.substring(last + 1))));
        }
        pm.http_.createContext("/opmn/servers", pm);
        pm.http_.start();
        for (QueryEndpoint e : pm.processes_)
            InternalDirectory.publish(e);
        return pm;
    }

    public int getPort() {
        return http_.getAddress().getPort();
    }

    public void stop() {
        for (QueryEndpoint e : processes_)
            InternalDirectory.withdraw(e);
        http_.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                          URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String instance = query.get("instance"), service = query.get("service");
        int status = 200;
        StringBuilder body = new StringBuilder();
        if (!"GET".equals(exchange.getRequestMethod()) || instance == null || service == null) {
            status = 400;
            body.append("instance and service are required");
        } else {
            body.append("<servers>");
            for (QueryEndpoint e : processes_)
                if (e.getServiceAddress().equals(instance) && e.getProtocol().equalsIgnoreCase(service))
                    body.append("<server host=\"").append(e.getHostname()).append("\" port=\"")
                        .append(e.getPort()).append("\"/>");
            body.append("</servers>");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
