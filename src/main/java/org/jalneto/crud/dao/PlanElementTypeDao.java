/*
 * Persists ElementType entities and removes all of them, using the entity manager from the
 * provider each call and stamping createdTimeMillis on create so deletion lists come back in
 * creation order.
 */
package org.jalneto.crud.dao;

import java.util.List;

import javax.persistence.TypedQuery;

import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.models.ElementType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PlanElementTypeDao {

    private final TenantEntityManagerProvider tenantEntityManagerProvider;

    public PlanElementTypeDao(TenantEntityManagerProvider tenantEntityManagerProvider) {
        this.tenantEntityManagerProvider = tenantEntityManagerProvider;
    }

    /**
     * The timestamp must be set before persist so the stored row carries it.
     */
    public ElementType create(final ElementType elementType) {
        elementType.setCreatedTimeMillis(System.currentTimeMillis());
        this.tenantEntityManagerProvider.getEntityManager().persist(elementType);
        return elementType;
    }

    /**
     * Returns the removed types; an empty table skips the loop and yields an empty list.
     */
    public List<ElementType> deleteAll() {

        TypedQuery<ElementType> query = this.tenantEntityManagerProvider.getEntityManager()
                .createQuery("SELECT pet FROM ElementType pet ORDER BY pet.createdTimeMillis", ElementType.class);
        List<ElementType> list = query.getResultList();
        if(!CollectionUtils.isEmpty(list)) {
            for(ElementType elementType: list) {
                this.tenantEntityManagerProvider.getEntityManager().remove(elementType);
            }
        }

        return list;
    }

}
