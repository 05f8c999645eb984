/*
 * Lists kinds of screen and report data as bare constants with no fields or methods; inserting a
 * constant shifts the ordinal of every later one.
 */
package sylarix.thecavalier.model;

public enum TypeOfData {
    TestDetail, Course, DocumentDetail, VideoDetail, News, Inbox, Packages, PracticeTest, ExamTest, Questionlist,QuestionReview, Questionmutioption, QuestionSigleoption, ReportExam, ReportPractise, TimeTakenInSubject, TimeTakenInTopic, DifficultyLevel, QuestionAnswerReport, Languages, Test, Report, BookmarkLanguages, TestSchedule, TestStatus, TestSubject,docsubject,ReportList,missedtest,solutionQuestionList
}
