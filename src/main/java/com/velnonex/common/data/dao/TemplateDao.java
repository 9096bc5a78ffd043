/*
 * ORMLite data access for Template rows, held as a lazily created singleton on the DaoFactory
 * connection source. addTemplate inserts or updates a template keyed by agentId, plat and type,
 * looking it up through getTemplate; getAll lists one agent's templates. SQL errors are logged and
 * turned into a null result or no change.
 */
package com.velnonex.common.data.dao;

import android.content.Context;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.viewshine.frameworkbase.utils.UtilLog;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.data.Template;
import com.velnonex.common.db.BaseDao;
import com.velnonex.common.db.DaoFactory;

import java.sql.SQLException;
import java.util.List;

public class TemplateDao  extends BaseDao<Template>{
    public TemplateDao(ConnectionSource source,
                      Class<Template> dataClass) throws SQLException {
        super(source, dataClass);
    }
    private static TemplateDao mTemplateDao;

    /**
     * On a failed construction the field stays null and null is returned; the next call retries.
     */
    public static TemplateDao getTemplateDao(Context context) {
        if (mTemplateDao == null) {
            synchronized (TemplateDao.class) {
                try {
                    mTemplateDao = new TemplateDao(DaoFactory.getInstance(context).getSource(), Template.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mTemplateDao;
    }

    public void addTemplate(String agentId,Integer plat,String type,String content){
        try {
            // A blank agentId makes getTemplate return null, so such calls always insert a new
            // row.
            Template template = getTemplate(agentId,plat,type);
            if (template==null){
                template = new Template();
                template.setAgentId(agentId);
                template.setPlat(plat);
                template.setContent(content);
                template.setType(type);
                create(template);
            }else {
                // For an existing template only the content changes; key columns stay as stored.
                template.setContent(content);
                update(template);
            }

        }catch (SQLException e){
            UtilLog.d(e.getMessage());
        }
    }

    /**
     * 获取当前代理所有模版
     * @param agentId 代理Id
     */
    public List<Template> getAll(String agentId){
        // A blank agentId gives null rather than an empty list, as does a failed query.
        if (UtilString.isBlank(agentId)) return null;
        try {
            return queryForEq("agentId",agentId);
        }catch (SQLException e){
            UtilLog.d(e.getMessage());
        }
        return null;
    }

    /**
     * 获取当前代理设置的模版
     * @param agentId 代理Id
     * @param plat 平台Id
     * @param type 模版类型
     */
    public Template getTemplate(String agentId, Integer plat, String type){
        if (UtilString.isBlank(agentId)) return null;
        try {
            // The trailing and() leaves the clause open so the plat condition below is joined with
            // AND.
            Where<Template, ?> where = queryBuilder().where()
                    .eq("agentId",agentId)
                    .and()
                    .eq("type",type)
                    .and();
            // SQL "= NULL" never matches, so a null plat needs IS NULL to find rows stored without
            // a platform.
            if (plat == null) {
                where.isNull("plat");
            } else {
                where.eq("plat",plat);
            }
            // Returns only the first match; any further duplicates are ignored.
            return where.queryForFirst();
        }catch (SQLException e){
            UtilLog.d(e.getMessage());
        }

        return null;
    }

}
