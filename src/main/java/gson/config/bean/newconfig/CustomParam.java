package gson.config.bean.newconfig;

import java.util.List;

/**
 * A zone custom param of the bundled app config: the value of the first match rule whose
 * conditions all match, else the default value.
 */
public class CustomParam {

    private String paramName;
    private String defaultValue;
    private List<ParamMatchRule> matchRuleList;

    public String getParamName() {
        return paramName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<ParamMatchRule> getMatchRuleList() {
        return matchRuleList;
    }
}
