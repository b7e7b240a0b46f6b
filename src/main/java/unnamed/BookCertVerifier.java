/*
 * Parses a certificate XML string with a SAX handler into a certificate object, then checks it by
 * joining its fields into one string, passing that to an auth-code routine and comparing the
 * result with the certificate's stored auth value. verifyCert must run first, because it fills the
 * field that getBookCert, getBookKey and the status check read. Separately, parseCertParams runs a
 * parameter string through a key/value parser and copies selected values into a parameter-info
 * object that is created on first use.
 */
package unnamed;

import com.elnoren.document.BookCertJC;
import com.elnoren.reader.document.BookCertInfo;
import com.elnoren.reader.document.BookCertParamInfo;
import com.elnoren.util.BookCertHandler;
import com.elnoren.util.ParamParser;
import com.elnoren.util.Security;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BookCertVerifier {
    private BookCertJC bookCert;
    private BookCertParamInfo paramInfo;

    public BookCertJC getBookCert() {
        return this.bookCert;
    }

    public String getBookKey() {
        return this.bookCert == null ? null : this.bookCert.getBookKey();
    }

    public int verifyCert(BookCertInfo bci) {
        // Status returned when creating the parser or parsing throws.
        int nStatus = -20;
        // Null input, missing XML or XML shorter than 4 characters is rejected with -10 before any
        // parsing.
        if (bci == null || bci.certXml == null || bci.certXml.length() < 4) {
            return -10;
        }
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // External general and parameter entities are switched off so the parser does not
                // pull in outside content named by the XML; if the parser refuses these features,
                // parsing goes on anyway.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // the parser may not support these features
            }
            BookCertHandler bookHandler = new BookCertHandler();
            xr.setContentHandler(bookHandler);
            // The XML string is fed as a byte stream whose encoding is declared as UTF-8.
            InputSource is = new InputSource(new ByteArrayInputStream(bci.certXml.getBytes()));
            is.setEncoding("UTF-8");
            xr.parse(is);
            // bookCert is replaced only after a parse that completes; a failed parse returns -20
            // and leaves any earlier certificate in place.
            this.bookCert = bookHandler.getBookCert();
        } catch (Exception e) {
            return nStatus;
        }
        // Result is 0 when the codes match, -1 without a certificate, -2 when either code is
        // missing and -3 on a mismatch.
        return computeAuthStatus();
    }

    /**
     * Fields are appended in a fixed order with no separators, so reordering or adding a field
     * changes the string and therefore the expected code; null text fields are skipped.
     */
    private int computeAuthStatus() {
        if (this.bookCert == null) {
            return -1;
        }
        StringBuilder sb = new StringBuilder();
        String createDate = this.bookCert.getCreateDate();
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = this.bookCert.getCertExpdate();
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = this.bookCert.getUserName();
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = this.bookCert.getUserId();
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = this.bookCert.getSsid();
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = this.bookCert.getBookKey();
        if (createDate != null) {
            sb.append(createDate);
        }
        // String.valueOf never returns null, so the checks on these remaining fields never skip;
        // each is always appended in text form.
        createDate = String.valueOf(this.bookCert.getDownloadPermission());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getPrintPermission());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getCopyPermission());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getSpreadPermission());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getAvailableTime());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getEncrypt());
        if (createDate != null) {
            sb.append(createDate);
        }
        createDate = String.valueOf(this.bookCert.getBinddingType());
        if (createDate != null) {
            sb.append(createDate);
        }
        String verify = sb.toString();
        Security sec = new Security();
        String strAuth = sec.MakeAuthCodeV2(verify);
        String sAuth1 = this.bookCert.getAuth();
        if (strAuth == null || sAuth1 == null) {
            return -2;
        }
        // The comparison ignores case, so codes that differ only in letter case are accepted.
        if (strAuth.compareToIgnoreCase(sAuth1) != 0) {
            return -3;
        }
        return 0;
    }

    /**
     * paramInfo is kept across calls, so a later call overwrites only the keys its string contains
     * and earlier values stay.
     */
    public boolean parseCertParams(BookCertInfo bci) {
        if (bci == null || bci.certParam == null || bci.certParam.length() < 4) {
            return false;
        }
        if (this.paramInfo == null) {
            this.paramInfo = new BookCertParamInfo();
        }
        ParamParser sp = new ParamParser();
        sp.parse(bci.certParam);
        applyParam(sp, "ver");
        applyParam(sp, "un");
        applyParam(sp, "type");
        applyParam(sp, "unit");
        return true;
    }

    /**
     * A key absent from the parsed string leaves its field unchanged; ver, type and unit go
     * through Integer.valueOf, which throws NumberFormatException on text such as "1a", while un
     * is stored as given.
     */
    private void applyParam(ParamParser sp, String Key) {
        if (this.paramInfo != null && Key != null) {
            String value = sp.getValue(Key);
            if (value != null) {
                if (Key.equalsIgnoreCase("ver")) {
                    this.paramInfo.setVersion(Integer.valueOf(value));
                } else if (Key.equalsIgnoreCase("type")) {
                    this.paramInfo.setType(Integer.valueOf(value));
                } else if (Key.equalsIgnoreCase("unit")) {
                    this.paramInfo.setUnit(Integer.valueOf(value));
                } else if (Key.equalsIgnoreCase("un")) {
                    this.paramInfo.setUserName(value);
                }
            }
        }
    }
}
