package alrelio.android.consumer.service.models.claimFulfilment;

/**
 * A kind of damage a claim can be raised for.
 */
public class DamageType {
    private int DamageID;
    private String Damage;

    public int getDamageID() {
        return DamageID;
    }

    public String getDamage() {
        return Damage;
    }
}
