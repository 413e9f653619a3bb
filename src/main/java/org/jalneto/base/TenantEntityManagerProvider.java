/*
 * Hands out one entity manager per thread from a single entity manager factory that is created
 * lazily, and drives that manager's transaction through begin, commit, close and rollback. Every
 * lookup uses the fixed key STATIC_TENANT_ID, so the factory map holds at most one factory and
 * each thread's map holds at most one manager. The ending calls close the manager and remove it
 * from the thread map, so the next getEntityManager on that thread creates a new one. All public
 * methods synchronize on the instance, so calls from different threads run one at a time.
 */
package org.jalneto.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.persistence.CacheStoreMode;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TenantEntityManagerProvider {

    private final Logger                                          LOGGER                       = LoggerFactory.getLogger(TenantEntityManagerProvider.class);
    /**
     * Shared by all threads; it is filled on the first factory request and emptied only by
     * closeAll.
     */
    private final Map<String, EntityManagerFactory>               managerFactoryMap            = new HashMap<>();
    /**
     * Each thread gets its own map, so one thread never receives another thread's manager.
     */
    private final ThreadLocal<Map<String, EntityManager>>         threadTenantToEntityManagerMap = new ThreadLocal<>();

    @Value("${db.location}")
    private String location;

    private final String STATIC_TENANT_ID = "test";


    private synchronized EntityManagerFactory getEntityManagerFactory() {

        if (managerFactoryMap.containsKey(STATIC_TENANT_ID)) {
            return managerFactoryMap.get(STATIC_TENANT_ID);
        }

        // The unit name is location with database.odb appended directly, so location must end with
        // its own separator if one is needed.
        EntityManagerFactory emf = Persistence.createEntityManagerFactory(location + "database.odb");
        managerFactoryMap.put(STATIC_TENANT_ID, emf);

        return emf;
    }

    public synchronized EntityManager getEntityManager() {

        Map<String, EntityManager> tenantToEntityManagerMap = getTenantToEntityManagerMap();

        if (tenantToEntityManagerMap.containsKey(STATIC_TENANT_ID)) {
            return tenantToEntityManagerMap.get(STATIC_TENANT_ID);
        }

        EntityManager em = getEntityManagerFactory().createEntityManager();
        // REFRESH makes entities read from the database overwrite matching entries already held in
        // the shared cache.
        em.setProperty("javax.persistence.cache.storeMode", CacheStoreMode.REFRESH);

        tenantToEntityManagerMap.put(STATIC_TENANT_ID, em);

        return em;
    }


    private synchronized Map<String, EntityManager> getTenantToEntityManagerMap() {

        Map<String, EntityManager> tenantToEntityManagerMap = this.threadTenantToEntityManagerMap.get();

        if (tenantToEntityManagerMap == null) {
            tenantToEntityManagerMap = new HashMap<>();
            this.threadTenantToEntityManagerMap.set(tenantToEntityManagerMap);
        }

        return tenantToEntityManagerMap;
    }

    public synchronized void commitTransaction() {
        // If no transaction is active, nothing happens here: the manager stays open and stays in
        // the thread map.
        if (this.getEntityManager().getTransaction().isActive()) {
            this.getEntityManager().flush();
            this.getEntityManager().getTransaction().commit();
            this.getEntityManager().close();
            this.getTenantToEntityManagerMap().remove(STATIC_TENANT_ID);
        }
    }


    public synchronized void closeTransaction() {
        if (this.getEntityManager().getTransaction().isActive()) {
            this.getEntityManager().clear();
            this.getEntityManager().close();
            this.getTenantToEntityManagerMap().remove(STATIC_TENANT_ID);
        }
    }

    public synchronized void beginTransaction() {
        if (!this.getEntityManager().getTransaction().isActive()) {
            this.getEntityManager().getTransaction().begin();
        }
    }

    public synchronized void rollbackTransaction() {
        if (this.getEntityManager().getTransaction().isActive()) {
            this.getEntityManager().getTransaction().rollback();
            this.getEntityManager().close();
            this.getTenantToEntityManagerMap().remove(STATIC_TENANT_ID);
        }
    }

    /**
     * Only factories are closed; managers still held in the threads' maps are left as they are.
     */
    public synchronized void closeAll() {
        for (EntityManagerFactory entityManagerFactory : managerFactoryMap.values()) {
            entityManagerFactory.close();
        }
        managerFactoryMap.clear();
    }

}
