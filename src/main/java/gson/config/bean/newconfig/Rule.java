package gson.config.bean.newconfig;

/**
 * One device condition: the device parameter named by columnId must satisfy columnsRule
 * (see app.util.RuleEvaluator).
 */
public class Rule {

    private String columnId;
    private String columnsRule;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnsRule() {
        return columnsRule;
    }
}
