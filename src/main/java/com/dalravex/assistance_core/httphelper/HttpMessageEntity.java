/*
 * Wraps a gateway XML reply as a success flag plus text. A root attribute code of "1" marks
 * success and keeps the whole root element serialized. A code of "0" marks failure and keeps the
 * message attribute. Any other code, or an empty root, leaves the defaults: not successful and
 * both strings empty. The boolean constructor builds a failure directly without parsing, leaving
 * the root node null. Only the parsing constructors support the lookup methods.
 */
package com.dalravex.assistance_core.httphelper;

import android.util.Log;

import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeWrap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpMessageEntity {

    public boolean mSuccess = false;
    public String mMessageContent = "";
    public String mSuccessContent = "";

    private XmlDocumentWrap mDocumentWrap;
    private XmlNodeWrap mRootNode;

    /**
     * The stream is read to its end here, but closing it stays with the caller.
     */
    public HttpMessageEntity(InputStream in) {
        mDocumentWrap = new XmlDocumentWrap();
        init(in);
    }

    public HttpMessageEntity(String in) {
        mDocumentWrap = new XmlDocumentWrap();
        init(in);
    }

    public HttpMessageEntity(boolean success, String errorMsg) {
        mDocumentWrap = new XmlDocumentWrap();
        this.mMessageContent = errorMsg;
        this.mSuccess = success;
    }

    /**
     * Any exception from the attribute lookups is printed and leaves the defaults in place.
     */
    private void init(String in) {
        mDocumentWrap.load_buffer(in);
        mRootNode = mDocumentWrap.root();
        if (!mRootNode.empty()) {
            try {
                if (mRootNode.attribute("code").equalsIgnoreCase("0")) {
                    mSuccess = false;
                    mMessageContent = mRootNode.attribute("message");
                } else if (mRootNode.attribute("code").equalsIgnoreCase("1")) {
                    mSuccess = true;
                    // Keeps the entire root element as text, so callers can re-parse child nodes
                    // from it.
                    mSuccessContent = mRootNode.print2String();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init(InputStream in) {
        String xmlString = transform(in);
        // Logs the raw reply at error level under the tag "TEST" before parsing.
        Log.e("TEST",xmlString);
        mDocumentWrap.load_buffer(xmlString);
        mRootNode = mDocumentWrap.root();
        if (!mRootNode.empty()) {
            try {
                if (mRootNode.attribute("code").equalsIgnoreCase("0")) {
                    mSuccess = false;
                    mMessageContent = mRootNode.attribute("message");
                } else if (mRootNode.attribute("code").equalsIgnoreCase("1")) {
                    mSuccess = true;
                    mSuccessContent = mRootNode.print2String();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a node by the given key and returns its text. This assumes a parsing constructor
     * set the root node.
     */
    public String getChildrenNodeValue(String key) {
        XmlNodeWrap xnw = mRootNode.select_single(key);
        return xnw.child_value();
    }

    /**
     * Returns "" when the lookup throws, which also covers an entity built without parsing.
     */
    public String getAttrValue(String key) {
        String value = "";
        try {
            value = mRootNode.attribute(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Collects the body in 1024-byte chunks and decodes it as UTF-8. If reading fails midway, the
     * bytes read so far are discarded and "" is returned.
     */
    public String transform(InputStream in) {
        String string = "";
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            string = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return string;
    }

}
