package gson.config.bean.newconfig;

import java.util.List;

/**
 * A custom param's value under the given device conditions (all must match).
 */
public class ParamMatchRule {

    private String matchValue;
    private List<Rule> rule;

    public String getMatchValue() {
        return matchValue;
    }

    public List<Rule> getRule() {
        return rule;
    }
}
