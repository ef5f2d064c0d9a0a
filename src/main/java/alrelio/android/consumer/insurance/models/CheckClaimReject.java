package alrelio.android.consumer.insurance.models;

/**
 * The server's check of a claim before it is raised: whether it is rejected, and then the request
 * kept for the rejected claim.
 */
public class CheckClaimReject {
    private Boolean ClaimRejected;
    private Integer ConsumerServiceRequestID;

    public Boolean getClaimRejected() {
        return ClaimRejected;
    }

    public Integer getConsumerServiceRequestId() {
        return ConsumerServiceRequestID;
    }
}
