/*
 * Replacement of kSOAP2's SoapSerializationEnvelope (the library is not served): the request's
 * body (bodyOut) and the answer's body (bodyIn) of a SOAP 1.1 call. Only the members the app calls.
 */
package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {

    /** SOAP 1.1, as kSOAP2's SoapEnvelope.VER11. */
    public static final int VER11 = 110;

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request's body element, a SoapObject. */
    public Object bodyOut;
    /** The answer's body element, a SoapObject, once the call has answered. */
    public Object bodyIn;
    /** Properties are sent qualified by the body's namespace, as .NET services want them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** The first property of the answer's body (its result), or null when there is none. */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        Iterator<Object> values = ((SoapObject) bodyIn).properties.values().iterator();
        return values.hasNext() ? values.next() : null;
    }

    /** The request: a SOAP 1.1 envelope around bodyOut, its properties as child elements. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(SOAP_ENV).append("\"><v:Body>")
                .append("<n0:").append(body.name).append(" xmlns:n0=\"").append(body.namespace).append("\">");
        for (Map.Entry<String, Object> property : body.properties.entrySet()) {
            String tag = dotNet ? "n0:" + property.getKey() : property.getKey();
            xml.append('<').append(tag).append('>').append(escape(String.valueOf(property.getValue())))
                    .append("</").append(tag).append('>');
        }
        return xml.append("</n0:").append(body.name).append("></v:Body></v:Envelope>").toString();
    }

    /**
     * Reads an answer into bodyIn: the body's first element, each child element's text a property;
     * a SOAP fault or an unreadable answer ends in an IOException.
     */
    public void parse(byte[] answer) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer", e);
        }
        Element body = firstElement(envelope);
        Element result = body == null ? null : firstElement(body);
        if (result == null) {
            throw new IOException("empty SOAP answer");
        }
        // A fault ends the parse with an IOException here; kSOAP2 keeps the SoapFault in bodyIn
        // and getResponse throws it.
        if ("Fault".equals(result.getLocalName())) {
            throw new IOException("SOAP fault: " + result.getTextContent());
        }
        SoapObject object = new SoapObject(result.getNamespaceURI(), result.getLocalName());
        for (Node child = result.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                // Each property is its child's text as a String, nested elements flattened; kSOAP2
                // gives SoapPrimitive values and nested SoapObjects.
                object.addProperty(child.getLocalName(), child.getTextContent());
            }
        }
        bodyIn = object;
    }

    private static Element firstElement(Element parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
