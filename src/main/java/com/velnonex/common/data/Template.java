/*
 * ORMLite-mapped row holding one template text for an agent, platform and type. TemplateDao uses
 * agentId, plat and type together as the lookup key and rewrites only content on later saves.
 */
package com.velnonex.common.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Template implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated key; ORMLite accesses it through getId and setId.
     */
    @DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
    private int id;
    @DatabaseField(columnName = "agentId")
    private String agentId;
    /**
     * Boxed so it may be null; TemplateDao matches a null plat with IS NULL.
     */
    @DatabaseField(columnName = "plat")
    private Integer plat;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "type")
    private String type;

    public String getAgentId() {
        return agentId;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public Integer getPlat() {
        return plat;
    }

    public String getType() {
        return type;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlat(Integer plat) {
        this.plat = plat;
    }

    public void setType(String type) {
        this.type = type;
    }
}
