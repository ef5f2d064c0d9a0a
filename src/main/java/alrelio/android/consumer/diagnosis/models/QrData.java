package alrelio.android.consumer.diagnosis.models;

/**
 * The data of a scanned diagnosis QR code, as the QR contracts hand it on.
 */
public class QrData {
}
