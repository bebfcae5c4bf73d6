/*
 * Builds one shared iBATIS SqlMapClient from an XML config on the classpath the first time it is
 * needed. It then runs two named list queries with the same plan/linea/modulo parameter map,
 * returning rows as FilasModulo or FactoresModulo.
 */
package agro.util.modulo.dao;

import agro.util.modulo.FactoresModulo;
import agro.util.modulo.FilasModulo;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;

public class ModuloDao {

    private static SqlMapClient sqlMap = null;

    /**
     * The method is synchronized so that concurrent first callers build only one client; later
     * calls return the cached instance. If the build throws, sqlMap stays null and the next call
     * tries again.
     */
    protected static synchronized SqlMapClient getSqlMap() throws Exception {
        if (sqlMap == null) {
            String resource = "agro/util/modulo/dao/SqlMapConfig.xml";
            Reader reader = Resources.getResourceAsReader(resource);
            try {
                sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
            } finally {
                // The reader is closed whether or not the build succeeds, so a failed build does
                // not leave the config stream open.
                reader.close();
            }
        }
        return sqlMap;
    }

    public static List<FilasModulo> getFilasModulo(Integer plan, Integer linea, String modulo) throws Exception {
        // These map keys must match the parameter names used inside the mapped statements. A null
        // argument is still put into the map as a null value.
        HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();

        pMap.put("plan", plan);
        pMap.put("linea", linea);
        pMap.put("modulo", modulo);

        // The cast is unchecked: the element type comes from the statement's result mapping, not
        // from the compiler.
        List<FilasModulo> listCoberturasModulo = (List<FilasModulo>) getSqlMap().queryForList("Modulo.getFilasModulo", pMap);

        return listCoberturasModulo;
    }

    public static List<FactoresModulo> getFactoresModulo(Integer plan, Integer linea, String modulo) throws Exception {
        HashMap<String, Comparable> pMap = new HashMap<String, Comparable>();

        pMap.put("plan", plan);
        pMap.put("linea", linea);
        pMap.put("modulo", modulo);

        List<FactoresModulo> listFactoresModulo = (List<FactoresModulo>) getSqlMap().queryForList("Modulo.getFactoresModulo", pMap);

        return listFactoresModulo;
    }
}
