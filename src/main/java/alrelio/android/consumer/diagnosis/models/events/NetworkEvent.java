package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of the SIM and network test. DiagnosisUtils lists the fields of a SIM only
 * when its flag is true, so each flag is declared before the fields of its SIM (names with _1 or
 * _2).
 */
public class NetworkEvent implements Serializable {
    private Boolean _11Sim;
    private Boolean _22Sim;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void set_11Sim(Boolean _11Sim) {
        this._11Sim = _11Sim;
    }

    public void set_22Sim(Boolean _22Sim) {
        this._22Sim = _22Sim;
    }
}
