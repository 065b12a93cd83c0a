/*
 * Each post is read as an envelope whose first child's first child is the call, and that call's
 * first child element is its encrypted argument. Anything that throws along the way, such as a bad
 * envelope, an unknown method, a wrong key or bad Base64, gets a 500 SOAP fault. Ids count up from
 * WO00000001 for the server's life. A submitted order is flattened one level into name-value
 * pairs, and a second submit of the same id answers code 99 without keeping it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement of the work-order SOAP service (README, "Stand-ins and replacements"), which the app
 * reports app installs to: a small HTTP server on 127.0.0.1, started by the tests, with its orders
 * in memory. It answers SOAP 1.1 posts to PATH: getWorkOrderId (VERIFY_CODE, a DES-encrypted
 * "SAMP" check) issues a new order id, submitWorkOrder (the DES-encrypted order XML) keeps the
 * order under an id it issued. Each answer's "out" is DES-encrypted XML; key and IV are the ones
 * the app has (webservice.CryptoUtil's setting), given to start. Only a test's call (refuseIds)
 * makes it answer an id request with a failure.
 */
public class WorkOrderService {

    public static final String PATH = "/WebServicePro/services/SampOutWebService";

    private final HttpServer mServer;
    private final String mKey;
    private final String mIv;
    private final Set<String> mIssued = new HashSet<>();
    private final List<Map<String, String>> mOrders = new ArrayList<>();
    private int mNextId = 1;
    private boolean mRefusingIds;

    private WorkOrderService(HttpServer server, String key, String iv) {
        mServer = server;
        mKey = key;
        mIv = iv;
        mServer.createContext(PATH, this::handle);
    }

    /** Starts a service on a free port of 127.0.0.1 that encrypts with this DES key and IV. */
    public static WorkOrderService start(String key, String iv) throws IOException {
        WorkOrderService service = new WorkOrderService(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), key, iv);
        service.mServer.start();
        return service;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    /** While refusing, a request for an order id is answered with a failure. */
    public synchronized void refuseIds(boolean refusing) {
        mRefusingIds = refusing;
    }

    /** The orders received, each its fields (those of APP_INSTALL_INFO among them) by name. */
    public synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(mOrders);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            Element call = firstElement(firstElement(parse(exchange.getRequestBody().readAllBytes())));
            String method = call.getLocalName();
            String argument = firstElement(call).getTextContent();
            String out;
            if ("getWorkOrderId".equals(method)) {
                out = issue(crypt(Cipher.DECRYPT_MODE, argument));
            } else if ("submitWorkOrder".equals(method)) {
                out = submit(crypt(Cipher.DECRYPT_MODE, argument));
            } else {
                throw new IllegalArgumentException("no method " + method);
            }
            answer = "<ns:" + method + "Response xmlns:ns=\"http://ws.service.example/\"><ns:out>"
                    + crypt(Cipher.ENCRYPT_MODE, out) + "</ns:out></ns:" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String issue(String request) throws Exception {
        Element root = parse(request.getBytes(StandardCharsets.UTF_8));
        if (mRefusingIds || !"SAMP".equals(text(root, "VERIFY_CODE"))) {
            return result("1", "校验失败", null);
        }
        String id = String.format("WO%08d", mNextId++);
        mIssued.add(id);
        return result("0", "获取工单编号成功", id);
    }

    private synchronized String submit(String orderXml) throws Exception {
        Element root = parse(orderXml.getBytes(StandardCharsets.UTF_8));
        Map<String, String> order = new LinkedHashMap<>();
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && firstElement((Element) child) != null) {
                for (Node field = child.getFirstChild(); field != null; field = field.getNextSibling()) {
                    if (field instanceof Element) {
                        order.put(field.getNodeName(), field.getTextContent());
                    }
                }
            } else if (child instanceof Element) {
                order.put(child.getNodeName(), child.getTextContent());
            }
        }
        String id = order.get("WORK_ORDER_ID");
        if (id == null || !mIssued.contains(id)) {
            return result("2", "工单编号无效", id);
        }
        for (Map<String, String> kept : mOrders) {
            if (id.equals(kept.get("WORK_ORDER_ID"))) {
                return result("99", "工单已提交", id);
            }
        }
        mOrders.add(order);
        return result("0", "提交工单成功", id);
    }

    private static String result(String errorId, String message, String orderId) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ROOT><ERROR_ID>" + errorId + "</ERROR_ID><ERROR_MESS>"
                + message + "</ERROR_MESS>" + (orderId == null ? "" : "<WORK_ORDER_ID>" + orderId + "</WORK_ORDER_ID>")
                + "</ROOT>";
    }

    private String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(mKey.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(mIv.getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static Element parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    private static String text(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }
}
