/*
 * Groups a year label with its list of TimeDayEffectData entries. The list reference is stored as
 * given, so later changes to the caller's list show through here.
 */
package com.dalbedex.agent.app.data;

import java.util.List;

public class TimeEffectData {
     private String year;
     private List<TimeDayEffectData> timeDayEffectDatas;

    public  TimeEffectData(String year,List<TimeDayEffectData> timeDayEffectDatas){
        this.year=year;
        this.timeDayEffectDatas=timeDayEffectDatas;
    }


    public List<TimeDayEffectData> getTimeDayEffectDatas() {
        return timeDayEffectDatas;
    }

    public String getYear() {
        return year;
    }

    public void setTimeDayEffectDatas(List<TimeDayEffectData> timeDayEffectDatas) {
        this.timeDayEffectDatas = timeDayEffectDatas;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
