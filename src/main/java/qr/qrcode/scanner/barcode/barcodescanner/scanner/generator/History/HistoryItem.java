/*
 * Holds one history row's values for display: id, code, title, icon, status and date, all as
 * strings. Every field but the status is final, so only the status can change after construction.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

public class HistoryItem {

    private final String history_id, history_code, history_title, history_icon, history_date;
    private String history_status;



    /**
     * Argument order matches the order in which HistoryHelp.classArray passes the six column
     * values.
     */
    public HistoryItem(String history_id, String history_code, String history_title, String history_icon, String history_status, String history_date) {
        this.history_id = history_id;
        this.history_code = history_code;
        this.history_title = history_title;
        this.history_icon = history_icon;
        this.history_status = history_status;
        this.history_date = history_date;
    }

    public String getHistory_id() {
        return history_id;
    }

    public String getHistory_code() {
        return history_code;
    }

    public String getHistory_title() {
        return history_title;
    }

    public String getHistory_icon() {
        return history_icon;
    }

    public String getHistory_status() {
        return history_status;
    }

    public void setHistory_status(String history_status) {
        this.history_status = history_status;
    }

    public String getHistory_date() {
        return history_date;
    }
}
