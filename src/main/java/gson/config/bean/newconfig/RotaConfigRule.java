package gson.config.bean.newconfig;

import java.util.List;

/**
 * A rota of a zone and the device conditions under which it applies (all must match).
 */
public class RotaConfigRule {

    private int rotaId;
    private List<Rule> condition;

    public int getRotaId() {
        return rotaId;
    }

    public List<Rule> getCondition() {
        return condition;
    }
}
