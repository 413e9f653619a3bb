/*
 * Stand-in for the ObjectDB embedded object database, which no registry here serves.
 * It answers Persistence.createEntityManagerFactory for a unit name ending in ".odb" (the path of the
 * database file) and hands on to EclipseLink over an embedded H2 file database at that path.
 */
package objectdb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.eclipse.persistence.jpa.PersistenceProvider;

public class ObjectDbPersistenceProvider extends PersistenceProvider {

    @Override
    public EntityManagerFactory createEntityManagerFactory(String name, Map properties) {
        if (name == null || !name.endsWith(".odb")) {
            return null;
        }
        Map<Object, Object> unitProperties = new HashMap<>();
        if (properties != null) {
            unitProperties.putAll(properties);
        }
        // an object database enforces no foreign keys
        unitProperties.put("javax.persistence.jdbc.url",
                "jdbc:h2:file:" + new File(name).getAbsolutePath() + ";REFERENTIAL_INTEGRITY=FALSE");
        return super.createEntityManagerFactory("objectdb", unitProperties);
    }
}
