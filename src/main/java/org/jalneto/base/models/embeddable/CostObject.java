/*
 * Holds one long amount as an embeddable value stored inside owning entities; of builds one with
 * the amount set in one call.
 */
package org.jalneto.base.models.embeddable;

import javax.persistence.Basic;
import javax.persistence.Embeddable;

@Embeddable
public class CostObject {

    @Basic
    private long amount;

    public static CostObject of(long amount) {
        CostObject costObject = new CostObject();
        costObject.setAmount(amount);
        return costObject;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
