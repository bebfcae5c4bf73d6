/*
 * Builds one shared iBATIS SqlMapClient from the SqlMapConfig.xml classpath resource on first
 * request, then returns that same client each time.
 */
package agro.util.datosvariables;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

public class DescriptivosDAO {

    private static SqlMapClient sqlMap = null;

    /**
     * Synchronized so that concurrent first calls build the client only once; the reader is closed
     * even when the build fails.
     */
    public static synchronized SqlMapClient getSqlMap() throws IOException {
        if (sqlMap == null){
            String resource = "agro/util/datosvariables/SqlMapConfig.xml";
            Reader reader = Resources.getResourceAsReader (resource);
            try {
                sqlMap = SqlMapClientBuilder.buildSqlMapClient (reader);
            } finally {
                reader.close();
            }

        }
        return sqlMap;
    }
}
