/*
 * Assigns each event in a day a band between levels 0 and 1000 by building a LevelSolver problem
 * and writing the rounded solution back through setTopLevel and setBottomLevel. Each event gets a
 * start variable and a size variable; bounds keep every band inside 0–1000, and a total-size
 * constraint pulls the sizes up. Each overlapping pair is kept apart in list order. Returns false
 * for null or empty input or on any exception, and true once the levels are written.
 */
package app.widget.eventrender;

import app.solver.Constraint;
import app.solver.Expression;
import app.solver.LevelSolver;
import app.solver.Relation;
import app.solver.Variable;
import app.solver.WeightedConstraint;

import java.util.List;

import laboratory27.commons.SEvent;

public abstract class SectorLevelsSolver {

    public static boolean assignLevels(List<SEvent> EventsInDay) {

        if (EventsInDay == null) return false;
        int eventCount = EventsInDay.size();
        if (eventCount == 0) return false;

        int[] overlapEventCount = new int[eventCount];


        try {

            //create variables array of each event`s size and start level
            Variable[] startLevels = new Variable[eventCount];
            Variable[] sizes = new Variable[eventCount];

            LevelSolver solver = new LevelSolver();
            Expression sizeSum = new Expression(0d);

            for (int i = 0; i < eventCount; i++) {

                //init variable holders for event size and start level

                startLevels[i] = new Variable("name_start" + i);
                sizes[i] = new Variable("name_sizes" + i);
                sizeSum = sizeSum.plus(sizes[i]);

                //START LEVEL + SIZE SHOULD BE NO MORE THAN 1000
                Expression maxLevel = new Expression(1000d);
                Expression idealMax = new Expression(startLevels[i]).plus(sizes[i]);
                solver.addConstraint(new Constraint(idealMax, (byte) 2, maxLevel, Relation.LESS_EQUAL));
                // The lower size bound uses integer division: 3 events give 333, and a single
                // event gets 1000, which together with start plus size at most 1000 puts it at
                // 0–1000.
                solver.bound(sizes[i], (1000 / eventCount), 1000d)
                        .bound(startLevels[i], 0, 1000d);
            }

            Expression idealTopBottom = new Expression(eventCount * 1000);
            // Sizes are set against a total of eventCount × 1000, which is reached only if every
            // size hits 1000.
            solver.addConstraint(new Constraint(sizeSum, (byte) 1, idealTopBottom, Relation.GREATER_EQUAL));

            //ITERATING PAIRS
            for (int i = 0; i < eventCount; i++) {

                for (int j = i + 1; j < eventCount; j++) {

                    SEvent e1 = EventsInDay.get(i);
                    SEvent e2 = EventsInDay.get(j);

                    // Only overlapping pairs are constrained, so events that never overlap may get
                    // the same levels.
                    if (!e1.isOverlap(e2)) continue;

                    overlapEventCount[i]++;//Number of collisions
                    overlapEventCount[j]++;

                    //Start level plus size of the first event is not above the start level of the second event
                    Expression firstTop = new Expression(startLevels[i]).plus(sizes[i]);
                    // List order decides the stacking: the earlier event's band must end at or
                    // before the later one's start, e.g. 0–500 then 500–1000.
                    solver.addConstraint(new Constraint(firstTop, (byte) 2, startLevels[j], Relation.LESS_EQUAL));

                    // With weight 0.48 the earlier event is asked to be at least as large as the
                    // later one.
                    WeightedConstraint c1 = new WeightedConstraint(sizes[i], new Expression(sizes[j]), Relation.GREATER_EQUAL, 0.48);

                    solver.addConstraint(c1);

                }
            }

            solver.solve();

            for (int i = 0; i < eventCount; i++) {
                SEvent e = EventsInDay.get(i);
                double depthLevel = sizes[i].value();
                double topLevel = startLevels[i].value();

                // A size that rounds to 0 falls back to the full band 0–1000.
                if (Math.round(depthLevel) == 0) {
                    depthLevel = 1000;
                    topLevel = 0;
                }

                e.setTopLevel((int) Math.round(topLevel));
                e.setBottomLevel((int) Math.round(topLevel + depthLevel));

            }

            return true;
        } catch (Exception e) {
            System.out.println("SectorLevelsSolver Exception");
            return false;
        }

    }

}
