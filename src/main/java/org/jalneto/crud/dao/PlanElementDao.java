/*
 * Persists, queries and removes Element entities through the entity manager that the provider
 * supplies on each call. Queries order by createdTimeMillis, which create stamps just before
 * persisting, so results come back in creation order.
 */
package org.jalneto.crud.dao;

import java.util.List;

import javax.persistence.TypedQuery;

import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.models.Element;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PlanElementDao {

    private final TenantEntityManagerProvider tenantEntityManagerProvider;

    public PlanElementDao(TenantEntityManagerProvider tenantEntityManagerProvider) {
        this.tenantEntityManagerProvider = tenantEntityManagerProvider;
    }


    /**
     * The timestamp is set before persist so it is written with the new row; the same instance is
     * returned.
     */
    public Element create(final Element element) {
        element.setCreatedTimeMillis(System.currentTimeMillis());
        this.tenantEntityManagerProvider.getEntityManager().persist(element);
        return element;
    }

    /**
     * A null typeId matches no rows, since an equality test against null is never true in JPQL.
     */
    public List<Element> findByType(Long typeId) {
        TypedQuery<Element> query = this.tenantEntityManagerProvider.getEntityManager().
                createQuery("SELECT pe FROM Element pe WHERE pe.type is not null AND pe.type.id = :typeId ORDER BY pe.createdTimeMillis", Element.class);
        query.setParameter("typeId", typeId);
        return query.getResultList();
    }

    /**
     * Loads every element and removes each one, returning them in creation order; with none found
     * it returns an empty list.
     */
    public List<Element> deleteAll() {
        TypedQuery<Element> query = this.tenantEntityManagerProvider.getEntityManager().
                createQuery("SELECT pe FROM Element pe ORDER BY pe.createdTimeMillis", Element.class);

        List<Element> list = query.getResultList();
        if(!CollectionUtils.isEmpty(list)) {
            for(Element element: list) {
                this.tenantEntityManagerProvider.getEntityManager().remove(element);
            }
        }

        return list;

    }

}
